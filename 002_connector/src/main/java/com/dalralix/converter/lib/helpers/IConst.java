package com.dalralix.converter.lib.helpers;

import java.awt.Color;

/**
 * MQL4 constants that converted programs use by name, with their MQL4 values.
 */
public interface IConst {

    /** No colour: fully transparent, so whatever is drawn with it stays invisible. */
    Color CLR_NONE = new Color(0, 0, 0, 0);

    // trade operations (OrderSend, OrderType)
    int OP_BUY = 0;
    int OP_SELL = 1;

    // OrderSelect
    int SELECT_BY_POS = 0;
    /**
     * MODE_TRADES shares the value 0 with SELECT_BY_POS and OP_BUY, so the argument position, not
     * the number, gives the meaning.
     */
    int MODE_TRADES = 0;
    int MODE_HISTORY = 1;

    // MarketInfo
    int MODE_DIGITS = 12;
    int MODE_MINLOT = 23;

    // series arrays (iHighest, iLowest, ArrayCopySeries)
    int MODE_OPEN = 0;
    /**
     * These values overlap other groups, for example MODE_LOW and MODE_HISTORY are both 1, so each
     * is only meaningful to its own function.
     */
    int MODE_LOW = 1;
    int MODE_HIGH = 2;
    int MODE_CLOSE = 3;
    int MODE_VOLUME = 4;
    int MODE_TIME = 5;

    // TimeToStr formats, combined as flags
    int TIME_DATE = 1;
    /**
     * The flags are combined by OR, e.g. TIME_DATE | TIME_MINUTES = 3 and TIME_DATE | TIME_SECONDS
     * = 5.
     */
    int TIME_MINUTES = 2;
    int TIME_SECONDS = 4;

    // FileSeek origins
    int SEEK_SET = 0;
    int SEEK_CUR = 1;
    int SEEK_END = 2;

    // object types (ObjectCreate)
    int OBJ_HLINE = 1;
    int OBJ_TREND = 2;
    int OBJ_RECTANGLE = 16;

    // object properties (ObjectSet, ObjectGet); CommonHelpers.getConstName looks these up by value
    int OBJPROP_TIME1 = 0;
    int OBJPROP_PRICE1 = 1;
    int OBJPROP_TIME2 = 2;
    int OBJPROP_PRICE2 = 3;
    int OBJPROP_TIME3 = 4;
    int OBJPROP_PRICE3 = 5;
    int OBJPROP_COLOR = 6;
    int OBJPROP_STYLE = 7;
    int OBJPROP_WIDTH = 8;
    int OBJPROP_BACK = 9;
    int OBJPROP_RAY = 10;
    int OBJPROP_ELLIPSE = 11;
    int OBJPROP_SCALE = 12;
    int OBJPROP_ANGLE = 13;
    int OBJPROP_ARROWCODE = 14;
    int OBJPROP_TIMEFRAMES = 15;
    int OBJPROP_DEVIATION = 16;
    /**
     * The jumps from 16 to 100, 200 and 210 are MQL4's own numbering, so programs that pass raw
     * numbers still match.
     */
    int OBJPROP_FONTSIZE = 100;
    int OBJPROP_CORNER = 101;
    int OBJPROP_XDISTANCE = 102;
    int OBJPROP_YDISTANCE = 103;
    int OBJPROP_FIBOLEVELS = 200;
    int OBJPROP_LEVELCOLOR = 201;
    int OBJPROP_LEVELSTYLE = 202;
    int OBJPROP_LEVELWIDTH = 203;
    int OBJPROP_FIRSTLEVEL = 210;

    // indicator drawing (SetIndexStyle)
    int DRAW_HISTOGRAM = 2;
}
