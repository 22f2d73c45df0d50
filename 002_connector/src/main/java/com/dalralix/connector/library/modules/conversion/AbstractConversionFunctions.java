/*
 * Implements the MQL-style conversion calls for the connector: characters, numbers and times to
 * and from text, plus printf-style formatting. Character and short arrays are plain int arrays of
 * character codes, one character per element. Numbers pass through NormalizeDouble and the shared
 * CommonHelpers.dfPrint formatter. Times go through ConversionUtils in the GMT zone, and the
 * controller's current time supplies the date for time-only text. Parse failures in the
 * string-to-value methods are swallowed and give 0 or an empty time. StringFormat rewrites its
 * format and casts its arguments before handing them to String.format.
 */
package com.dalralix.connector.library.modules.conversion;

import com.dalralix.api.JFException;
import com.dalralix.connector.engine.controller.ConnectorController;
import com.dalralix.connector.library.modules.MqlModule;
import com.dalralix.connector.lib.helpers.MathUtils;
import com.dalralix.connector.log.Logger;
import com.dalralix.connector.log.LoggerFactory;
import com.dalralix.converter.lib.TimeWrapperMql;
import com.dalralix.converter.lib.helpers.CommonHelpers;
import com.dalralix.converter.lib.interfaces.IConversionFunctions;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Conversion Functions
 */
public abstract class AbstractConversionFunctions extends MqlModule implements IConversionFunctions {

    /**
     * Only used for the debug trace in DoubleToString.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractConversionFunctions.class);

    public AbstractConversionFunctions(ConnectorController controller) {
        super(controller);
    }

    /**
     * The one-character string of the code, so 65 becomes "A".
     */
    public String CharToString(int char_code) {
        return String.valueOf((char) char_code);
    }

    public String CharArrayToString(int[] array) {
        // Converts the whole array; an empty array gives an empty string.
        return CharArrayToString(array, 0, array.length);
    }

    public String CharArrayToString(int[] array, int start) {
        // The count runs to the end of the array, so start 2 on a length-5 array converts elements
        // 2 to 4.
        return CharArrayToString(array, start, array.length - start);
    }

    public String CharArrayToString(int[] array, int start, int count) {
        return CharArrayToString(array, start, count, 0);
    }

    /**
     * Each element is appended as the character of its code, so {72, 105} gives "Hi"; codepage
     * is ignored. Only the upper bound is checked, so a negative start fails inside the loop with
     * an index exception.
     */
    public String CharArrayToString(int[] array, int start, int count, int codepage) {
        StringBuilder sb = new StringBuilder();

        // The end is exclusive: start 1 with count 2 reads elements 1 and 2.
        int end = start + count;
        if (end > array.length) throw new RuntimeException("Array out of range");

        for (int i = start; i < end; i++) {
            // The char cast keeps only the low 16 bits of the code, so 65601 gives 'A' just as 65
            // does.
            sb.append((char) array[i]);
        }

        return sb.toString();
    }

    public int ColorToARGB(int clr) {
        return ColorToARGB(clr, 0);
    }

    public int ColorToARGB(int clr, int alpha) {
        onConnectorWarning("ColorToARGB is not supported");
        return 0;
    }

    public String ColorToString(int color_value) {
        return ColorToString(color_value, false);
    }

    public String ColorToString(int color_value, boolean color_name) {
        onConnectorWarning("ColorToString is not supported");
        return "";
    }

    public String DoubleToString(double value) {
        // Eight digits is the precision used when none is given.
        return DoubleToString(value, 8);
    }

    public String DoubleToString(double value, int digits) {
        // The value passes through NormalizeDouble with the same digits before dfPrint formats it,
        // and dfPrint's own pattern still governs the printed layout.
        String result = CommonHelpers.dfPrint.format(NormalizeDouble(value, digits));
        // The guard avoids boxing the varargs when debug output is off.
        if (LOGGER.isDebugEnabled())
            LOGGER.debug("DoubleToStr: value=%.5f, digits=%s, result=%s", value, digits, result);
        return result;
    }

    public String DoubleToStr(double value, int digits) {
        return DoubleToString(value, digits);
    }

    public String EnumToString(int value) {
        onConnectorWarning("EnumToString is not supported");
        return "";
    }

    public String IntegerToString(int value) {
        return String.valueOf(value);
    }

    public String IntegerToString(int value, int str_len) {
        return IntegerToString(value);
    }

    public String IntegerToString(int value, int str_len, int fill_symbol) {
        return IntegerToString(value);
    }

    public String ShortToString(int value) {
        return String.valueOf(value);
    }

    public String ShortArrayToString(int[] array) {
        return ShortArrayToString(array, 0, array.length);
    }

    public String ShortArrayToString(int[] array, int start) {
        return ShortArrayToString(array, start, array.length - start);
    }

    /**
     * Same layout as CharArrayToString: the characters of the codes joined with no separator.
     */
    public String ShortArrayToString(int[] array, int start, int count) {
        StringBuilder sb = new StringBuilder();

        int end = start + count;
        if (end > array.length) throw new RuntimeException("Array out of range");

        for (int i = start; i < end; i++) {
            sb.append((char) array[i]);
        }

        return sb.toString();
    }

    public String TimeToString(TimeWrapperMql value) {
        // With no mode, ConversionUtils.TIME_DEFAULT selects the "yyyy.MM.dd HH:mm" pattern.
        return TimeToString(value, ConversionUtils.TIME_DEFAULT);
    }

    public String TimeToString(TimeWrapperMql value, int mode) {
        // Times are printed in GMT whatever the JVM's default zone is, matching the zone
        // StringToTime parses in.
        TimeZone timeZone = TimeZone.getTimeZone("GMT");
        // A mode missing from the ConversionUtils table falls back to the default pattern there.
        String result = ConversionUtils.timeToString(value, mode, timeZone);
        return result;
    }

    public double NormalizeDouble(double value, int digits) {
        return MathUtils.round(value, digits);
    }

    /**
     * Writes up to count characters of the text from index start, or the whole text when count is
     * negative; codepage is ignored. Returns the text length, not the count written.
     */
    public int StringToCharArray(String text_string, int[] array, int start, int count, int codepage) {
        char[] charArray = text_string.toCharArray();
        // Example: "hello" with start 3 and count 2 writes 'h' and 'e' at indexes 3 and 4 and
        // returns 5. There is no bounds check, so the array must hold start plus n elements or an
        // ArrayIndexOutOfBoundsException is thrown.
        int n = count < 0 ? charArray.length : Math.min(count, charArray.length);
        for (int i = 0; i < n; i++) {
            array[start + i] = charArray[i];
        }
        return charArray.length;
    }

    public Color StringToColor(String color_string) {
        onConnectorWarning("StringToColor is not supported");
        return null;
    }

    public double StringToDouble(String value) {

        // Null or empty text gives 0 without trying to parse.
        if (value == null || value.isEmpty()) return 0;

        double result = 0;
        char c = CommonHelpers.dfPrint.getDecimalFormatSymbols().getGroupingSeparator();

        // Mapping the formatter's grouping separator to a comma lets the next steps strip every
        // grouping mark along with spaces, so "1,234.5" and "1 234.5" both become "1234.5".
        value = value.replace(c, ',');

        value = value.replaceAll(" ", "");
        value = value.replaceAll(",", "");

        // Text that still fails to parse leaves result at 0, so "abc" and "1.2.3" both give 0.
        try {
            result = Double.parseDouble(value);
        } catch (NumberFormatException nfe) {
        }
        return result;
    }

    public int StringToInteger(String value) {

        if (value == null || value.isEmpty()) return 0;

        int result = 0;

        // Commas become dots, so "1,5" turns into "1.5", and a decimal text gives its whole part,
        // 1. Unparsable text gives 0.
        value = value.replaceAll(",", ".");

        try {
            // The cast truncates toward zero and saturates, so "-2.7" gives -2 and "1e10" gives
            // Integer.MAX_VALUE.
            result = (int) Double.parseDouble(value);
        } catch (NumberFormatException nfe) {
        }

        return result;
    }

    public int StringToShortArray(String text_string, int[] array) {
        // Fills from index 0, with the whole array as room.
        return StringToShortArray(text_string, array, 0, array.length);
    }

    /**
     * The count passed on is the room left in the array after start.
     */
    public int StringToShortArray(String text_string, int[] array, int start) {
        return StringToShortArray(text_string, array, start, array.length - start);
    }

    /**
     * Like StringToCharArray, this writes from index start, honours count, and returns the
     * text length.
     */
    public int StringToShortArray(String text_string, int[] array, int start, int count) {
        char[] charArray = text_string.toCharArray();
        // Example: "ab" into a length-1 array with start 0 writes only 'a', because count is 1,
        // and returns 2.
        int n = count < 0 ? charArray.length : Math.min(count, charArray.length);
        for (int i = 0; i < n; i++) {
            array[start + i] = charArray[i];
        }
        return charArray.length;
    }

    public TimeWrapperMql StringToTime(String value) {

        // This default-constructed wrapper is what comes back when the call below throws, for
        // instance on a null value.
        TimeWrapperMql result = new TimeWrapperMql();
        try {
            // The controller's TimeCurrent supplies the day for time-only text such as "12:30",
            // and GMT matches the zone TimeToString prints in.
            result = ConversionUtils.stringToTime(value, TimeZone.getTimeZone("GMT"), getController().TimeCurrent());
        } catch (Exception e) {
        }

        return result;
    }

    public String StringFormat(String format, Object object1, Object object2, Object object3, Object object4, Object object5,
                               Object object6, Object object7, Object object8, Object object9) throws JFException {
        // The format is copied into a builder because find edits the conversions in place before
        // String.format sees them.
        StringBuilder correctedFormat = new StringBuilder(format);
        // Keys are 1-based argument positions, counted over all conversions; a missing key leaves
        // the argument unchanged.
        Map<Integer, String> paramTypes = find(correctedFormat);

        // Example: with "%i items at %.2f" and Integer 3, Integer 5, the format becomes "%d items
        // at %.2f", the map is {1=int, 2=double}, and 5 is widened to 5.0 so %.2f accepts it.
        String result = String.format(correctedFormat.toString(),
                castObject(paramTypes.get(1), object1),
                castObject(paramTypes.get(2), object2),
                castObject(paramTypes.get(3), object3),
                castObject(paramTypes.get(4), object4),
                castObject(paramTypes.get(5), object5),
                castObject(paramTypes.get(6), object6),
                castObject(paramTypes.get(7), object7),
                castObject(paramTypes.get(8), object8),
                castObject(paramTypes.get(9), object9));

        return result;
    }

    /**
     * Same steps as the nine-argument form, for eight arguments; map entries beyond key 8 are
     * never read.
     */
    public String StringFormat(String format, Object object1, Object object2, Object object3, Object object4, Object object5,
                               Object object6, Object object7, Object object8) throws JFException {
        StringBuilder correctedFormat = new StringBuilder(format);
        Map<Integer, String> paramTypes = find(correctedFormat);

        String result = String.format(correctedFormat.toString(),
                castObject(paramTypes.get(1), object1),
                castObject(paramTypes.get(2), object2),
                castObject(paramTypes.get(3), object3),
                castObject(paramTypes.get(4), object4),
                castObject(paramTypes.get(5), object5),
                castObject(paramTypes.get(6), object6),
                castObject(paramTypes.get(7), object7),
                castObject(paramTypes.get(8), object8));

        return result;
    }

    public String StringFormat(String format, Object object1, Object object2, Object object3, Object object4, Object object5,
                               Object object6, Object object7) throws JFException {
        StringBuilder correctedFormat = new StringBuilder(format);
        Map<Integer, String> paramTypes = find(correctedFormat);

        String result = String.format(correctedFormat.toString(),
                castObject(paramTypes.get(1), object1),
                castObject(paramTypes.get(2), object2),
                castObject(paramTypes.get(3), object3),
                castObject(paramTypes.get(4), object4),
                castObject(paramTypes.get(5), object5),
                castObject(paramTypes.get(6), object6),
                castObject(paramTypes.get(7), object7));

        return result;
    }

    public String StringFormat(String format, Object object1, Object object2, Object object3, Object object4, Object object5,
                               Object object6) throws JFException {
        StringBuilder correctedFormat = new StringBuilder(format);
        Map<Integer, String> paramTypes = find(correctedFormat);

        String result = String.format(correctedFormat.toString(),
                castObject(paramTypes.get(1), object1),
                castObject(paramTypes.get(2), object2),
                castObject(paramTypes.get(3), object3),
                castObject(paramTypes.get(4), object4),
                castObject(paramTypes.get(5), object5),
                castObject(paramTypes.get(6), object6));

        return result;
    }

    public String StringFormat(String format, Object object1, Object object2, Object object3, Object object4, Object object5) throws JFException {
        StringBuilder correctedFormat = new StringBuilder(format);
        Map<Integer, String> paramTypes = find(correctedFormat);

        String result = String.format(correctedFormat.toString(),
                castObject(paramTypes.get(1), object1),
                castObject(paramTypes.get(2), object2),
                castObject(paramTypes.get(3), object3),
                castObject(paramTypes.get(4), object4),
                castObject(paramTypes.get(5), object5));

        return result;
    }

    public String StringFormat(String format, Object object1, Object object2, Object object3, Object object4) throws JFException {
        StringBuilder correctedFormat = new StringBuilder(format);
        Map<Integer, String> paramTypes = find(correctedFormat);

        String result = String.format(correctedFormat.toString(),
                castObject(paramTypes.get(1), object1),
                castObject(paramTypes.get(2), object2),
                castObject(paramTypes.get(3), object3),
                castObject(paramTypes.get(4), object4));

        return result;
    }

    public String StringFormat(String format, Object object1, Object object2, Object object3) throws JFException {
        StringBuilder correctedFormat = new StringBuilder(format);
        Map<Integer, String> paramTypes = find(correctedFormat);

        String result = String.format(correctedFormat.toString(),
                castObject(paramTypes.get(1), object1),
                castObject(paramTypes.get(2), object2),
                castObject(paramTypes.get(3), object3));

        return result;
    }

    /**
     * Arguments beyond the conversions in the format are ignored by String.format.
     */
    public String StringFormat(String format, Object object1, Object object2) throws JFException {
        StringBuilder correctedFormat = new StringBuilder(format);
        Map<Integer, String> paramTypes = find(correctedFormat);

        String result = String.format(correctedFormat.toString(),
                castObject(paramTypes.get(1), object1),
                castObject(paramTypes.get(2), object2));

        return result;
    }

    /**
     * With one argument only key 1 is read; a format with more conversions than arguments makes
     * String.format throw MissingFormatArgumentException.
     */
    public String StringFormat(String format, Object object1) throws JFException {
        StringBuilder correctedFormat = new StringBuilder(format);
        Map<Integer, String> paramTypes = find(correctedFormat);

        String result = String.format(correctedFormat.toString(),
                castObject(paramTypes.get(1), object1));

        return result;
    }

    /**
     * Converts a boxed argument to the type its conversion accepts, because String.format throws
     * IllegalFormatConversionException when, for example, an Integer meets %f or a Double meets
     * %d.
     */
    private Object castObject(String className, Object object) throws JFException {
        if (className == null) {
            // No recorded type, as for %s or positions past the last conversion, passes the
            // argument through.
            return object;
        }

        // For a double conversion, Long, Integer and Character are widened, so Character 'A'
        // becomes 65.0; any other type, such as String, is returned unchanged.
        if (className.equals("double")) {
            if (object instanceof Double) {
                return object;
            } else if (object instanceof Long) {
                Long longObject = (Long) object;
                double newObject = longObject.longValue();
                return newObject;
            } else if (object instanceof Integer) {
                Integer integerObject = (Integer) object;
                double newObject = integerObject.intValue();
                return newObject;
            } else if (object instanceof Character) {
                Character characterObject = (Character) object;
                double newObject = characterObject.charValue();
                return newObject;
            }
        } else if (className.equals("int")) {
            if (object instanceof Double) {
                // A Double is rejected rather than truncated, so StringFormat throws JFException
                // for 2.5 passed to %d.
                throw new JFException("Cannot pass double value to int format.");
            } else if (object instanceof Long) {
                Long longObject = (Long) object;
                // intValue keeps the low 32 bits, so 4294967297L becomes 1.
                int newObject = longObject.intValue();
                return newObject;
            } else if (object instanceof Integer) {
                return object;
            } else if (object instanceof Character) {
                // A Character becomes its code, so 'A' is passed as 65.
                int newObject = (int) ((Character) object).charValue();
                return newObject;
            }
        }
        return object;
    }

    /**
     * Scans for conversion characters and records "double" or "int" per argument position. Flags,
     * width and precision such as "%.2f" or "%5d" are skipped before the conversion is read.
     */
    private Map<Integer, String> find(StringBuilder format) {
        Map<Integer, String> castTypes = new HashMap<>();
        // next is the 1-based position of the argument that the next conversion consumes; it
        // advances once per conversion and not for %%.
        int next = 1;
        for (int i = 0; i < format.length(); i++) {
            if (format.charAt(i) == '%') {
                // Steps onto the character after the percent sign.
                i++;
                if (format.charAt(i) == '%') {
                    // "%%" == escape sequence
                    continue;
                }
                // Skips flags, width and precision so that "%-08.3f" reaches its 'f'.
                while (i < format.length() && "-#+ 0,(.123456789".indexOf(format.charAt(i)) >= 0) {
                    i++;
                }
                // A format that ends right after its flags records nothing.
                if (i < format.length()) {
                    final String castStr;
                    switch (format.charAt(i)) {
                        case 'e':
                        case 'f':
                        case 'g':
                        case 'a':
                        case 'E':
                        case 'G':
                        case 'A':
                            castStr = "double";
                            break;
                        case 'X':
                        case 'x':
                        case 'd':
                        case 'o':
                            castStr = "int";
                            break;
                        case 'i':
                        case 'u':
                            // Java's Formatter has no %i or %u conversion, so they are rewritten
                            // to %d in the caller's builder before String.format runs.
                            format.setCharAt(i, 'd');
                            castStr = "int";
                            break;
                        default:
                            // Other conversions such as %s take their argument uncast, so with
                            // "%s %d" the %d is recorded as argument 2.
                            next++;
                            continue;
                    }
                    // Example: "%d and %.1f" yields {1=int, 2=double}.
                    castTypes.put(next, castStr);
                    next++;
                }
            }
        }
        return castTypes;
    }
}
