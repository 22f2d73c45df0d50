package com.dalralix.converter.lib.objects;

/**
 * MQL5 structure MqlParam: one input of IndicatorCreate. type is the MQL5 data type code
 * (TYPE_INT = 7, TYPE_DOUBLE = 13, TYPE_STRING = 14) telling which value field is used.
 */
public class MqlParam {
    public int type;
    /**
     * Only one of the three value fields is meant to be used, and type selects which one.
     */
    public int integer_value;
    public double double_value;
    public String string_value;
}
