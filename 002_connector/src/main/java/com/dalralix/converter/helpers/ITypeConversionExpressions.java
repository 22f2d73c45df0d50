package com.dalralix.converter.helpers;

import java.awt.Color;

import com.dalralix.api.Instrument;
import com.dalralix.api.Period;
import com.dalralix.converter.helpers.ref.ReferenceBoolean;
import com.dalralix.converter.helpers.ref.ReferenceChar;
import com.dalralix.converter.helpers.ref.ReferenceColor;
import com.dalralix.converter.helpers.ref.ReferenceDatetime;
import com.dalralix.converter.helpers.ref.ReferenceDatetimeObject;
import com.dalralix.converter.helpers.ref.ReferenceDouble;
import com.dalralix.converter.helpers.ref.ReferenceInteger;
import com.dalralix.converter.helpers.ref.ReferenceLong;
import com.dalralix.converter.helpers.ref.ReferenceString;
import com.dalralix.converter.lib.TimeWrapperMql;

/**
 * The MQL type conversions converted programs call: to a value of an MQL type, to a reference
 * holder for a by-reference argument, and to the platform's instrument and period.
 */
public interface ITypeConversionExpressions {

    /**
     * With its parameter this overloads Object.toString() instead of overriding it, so toString()
     * without arguments still comes from Object.
     */
    String toString(Object value);

    String toStr(Object value);

    int toInt(Object value);

    long toLong(Object value);

    double toDouble(Object value);

    boolean toBool(Object value);

    Color toColor(Object value);

    char toChar(Object object);

    Instrument toInstrument(Object symbol);

    /**
     * Taking Number lets an int or a double timeframe box to it without a cast.
     */
    Period toPeriod(Number timeframe);

    /**
     * Datetimes come in two forms, TimeWrapperMql here and int seconds from toIntTime, matching
     * the two datetime holders.
     */
    TimeWrapperMql toDateTimeObject(Object object);

    int toIntTime(Object object);

    ReferenceDouble toDoubleRef(Object reference);

    ReferenceLong toLongRef(Object reference);

    ReferenceString toStrRef(Object reference);

    ReferenceInteger toIntRef(Object reference);

    ReferenceBoolean toBoolRef(Object reference);

    ReferenceChar toCharRef(Object reference);

    ReferenceColor toColorRef(Object reference);

    ReferenceDatetime toDateTimeRef(Object reference);

    ReferenceDatetimeObject toDateTimeObjectRef(Object reference);
}
