package com.dalralix.converter.lib.drawings;

/**
 * A chart object as MQL programs see it: its object type code and its properties addressed by number,
 * MQL4-style (get/set by OBJPROP_* index, times in MQL seconds) and MQL5-style (typed getters and setters
 * taking a property id and a modifier, e.g. the anchor point or level number).
 */
public interface IMqlChartObject {

    int getMqlType();

    /**
     * MQL4-style access passes every property as a double, so ints, colours and times in seconds
     * travel as doubles too.
     */
    void set(int propertyIndex, double value);

    double get(int propertyIndex);

    /**
     * prop_modifier selects the anchor point or level the property applies to.
     */
    void setIntMQL5(int propertyIndex, int prop_modifier, int value);

    int getIntMQL5(int propertyIndex, int prop_modifier);

    void setDoubleMQL5(int propertyIndex, int prop_modifier, double value);

    double getDoubleMQL5(int propertyIndex, int prop_modifier);

    void setStringMQL5(int propertyIndex, int prop_modifier, String value);

    String getStringMQL5(int propertyIndex, int prop_modifier);
}
