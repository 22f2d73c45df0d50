package com.dalralix.connector.lib.helpers;

import com.dalralix.api.Instrument;
import com.dalralix.connector.library.modules.array.ArrayUtils;

import java.math.BigDecimal;
import java.util.Arrays;

/**
 * Set of methods which are used by mql5 functions to make manipulation with numbers.
 * 
 */
public class MathUtils {
    /**
     * Private constructor to avoid instantiation.
     */
    private MathUtils() {
    }

    /**
     * Rounds given amount to one digit more than the pip scale of the instrument.
     * @param amount
     * @param instrument
     * @return
     */
    public static double round(double amount, Instrument instrument) {
        // Example: a pip scale of 4 rounds to 5 decimals.
        int scale = instrument.getPipScale() + 1;
        return round(amount, scale);
    }

    /**
     * Rounds given amount to provided scale using rounding mode HALF_UP.
     * @param amount
     * @param scale
     * @return
     */
    public static double round(double amount, int scale) {
        // new BigDecimal(double) takes the exact binary value, so a value such as 2.675 stored
        // just below the half rounds down.
        return new BigDecimal(amount).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Rounds value to the given number of digits.
     * @param value
     * @param digits
     * @return
     */
    public static double normalizeDouble(double value, int digits) {
        boolean invert = false;
        // Rounds the magnitude and restores the sign at the end, so halves round away from zero.
        if (value < 0.0) {
            value = -value;
            invert = true;
        }

        if (value == 0.0) {
            return value;
        }

        // Only NaN is not equal to itself.
        if (value != value) {
            return 0.0; // NaN
        }

        double pow10 = 1.0;
        int digitsTemp = digits;

        while (digitsTemp > 0) {
            pow10 *= 10.0;
            digitsTemp--;
        }

        // A negative digit count rounds to tens, hundreds and so on, but never past the leading
        // digit of value.
        while (digitsTemp < 0) {
            if ((value * pow10) / 10 < 1) {
                break;
            }
            pow10 /= 10.0;
            digitsTemp++;
        }

        // Scales up until the value is at least 1, so a tiny nonzero value keeps its first
        // significant digit and never rounds to 0.
        while ((value * pow10) < 1.0) {
            pow10 *= 10.0;
        }

        value *= pow10;
        // Example: 1.2345 with 3 digits gives 1234.5 + 0.5 = 1235, then 1.235. Values whose scaled
        // form exceeds the long range get clamped.
        long tmp = (long) (value + 0.5);
        value = tmp / pow10;

        if (invert) {
            value = -value;
        }

        return value;
    }

    /**
     * Returns 1 + 2 + ... + n by recursion, e.g. sumN(4) = 10. Negative n never ends.
     */
    public static long sumN(int n) {
        return (n == 0) ? 0 : n + sumN(n - 1);
    }

    /**
     * Builds a table of sumN(size) rows of length size, filled with 1 and -1 patterns.
     * @param size
     * @return
     */
    public static int[][] elementArray(int size) {
        int length = (int) MathUtils.sumN(size);
        int[][] result = new int[length][size];

        for (int i = 0; i < length; i++) {
            // The first size rows each have a single 1 at the diagonal position, followed by one
            // row of all 1s. The inner loop moves i past these rows itself.
            if (i < size) { // vertical 1, dagonal 1
                for (int j = 0; j < size; j++) {
                    int[] item = new int[size];
                    Arrays.fill(item, -1);
                    item[j] = 1;

                    result[i] = item;
                    i++;
                }
                if (i < result.length) {
                    Arrays.fill(result[i], 1);
                }
            } else {
                int start = 0, s = 0;
                for (int j = 2; j < size; j++) {
                    for (int h = 0; h < (size / 2); h++) {
                        int[] item = new int[size];
                        Arrays.fill(item, -1);

                        // Sets a run of 1s starting at h; the last column is never set here.
                        for (; s < j; s++) {
                            if (h + s < item.length - 1) {
                                item[h + s] = 1;
                            }
                        }
                        s = start;

                        if (i < length) {
                            result[i] = item;
                            i++;
                        }

                        int[] reversedArray = ArrayUtils.reverse(item);

                        // Mirror images are added only when they differ, and rows stop once length
                        // is reached, so later patterns may be cut off.
                        if (!ArrayUtils.isIdentical(item, reversedArray)) {
                            if (i < length) {
                                result[i] = reversedArray;
                                i++;
                            }
                        }
                    }
                    s = start;
                }
            }
        }
        return result;
    }
}
