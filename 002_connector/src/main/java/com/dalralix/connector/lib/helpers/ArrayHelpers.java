package com.dalralix.connector.lib.helpers;

import java.lang.reflect.Array;

/**
 * Shape of the (possibly multi-dimensional) arrays that the MQL array functions are given.
 */
public class ArrayHelpers {

    /**
     * Private constructor to avoid instantiation.
     */
    private ArrayHelpers() {
    }

    /**
     * The size of each dimension of the array, first dimension first: a double[3][5] gives
     * {3, 5}. The inner sizes are read from the first element of each level (MQL arrays are
     * rectangular); a level without elements gives 0 for the dimensions below it. Null or an
     * object that is no array gives an empty result.
     * @param array the array
     * @return the dimension sizes
     */
    public static int[] ArrayDimensionInfo(Object array) {
        // Counts the nesting depth from the runtime class alone, so a double[0][5] still has two
        // dimensions. Null ends the loop at once and gives an empty result.
        int dimensions = 0;
        for (Class<?> type = array == null ? null : array.getClass(); type != null && type.isArray();
                type = type.getComponentType()) {
            dimensions++;
        }
        int[] result = new int[dimensions];
        Object level = array;
        // The null check also stops at a level whose first element is null. The dimensions below
        // it keep the 0 that new int[] starts with.
        for (int i = 0; i < dimensions && level != null; i++) {
            result[i] = Array.getLength(level);
            // Only element 0 is read at each level, so a lower level's size comes from the first
            // sub-array. An empty level leaves the rest at 0.
            level = result[i] > 0 ? Array.get(level, 0) : null;
        }
        return result;
    }

    /**
     * The number of elements of the array over all its dimensions: a double[3][5] holds 15. Null
     * or an object that is no array holds none.
     * @param array the array
     * @return the element count
     */
    public static int ArraySize(Object array) {
        int[] dimensions = ArrayDimensionInfo(array);
        // Without this check the empty product below would report 1 element for null or a
        // non-array.
        if (dimensions.length == 0) {
            return 0;
        }
        int size = 1;
        // Any 0 dimension makes the total 0: double[0][5] gives {0, 0} and holds none.
        for (int dimension : dimensions) {
            size *= dimension;
        }
        return size;
    }
}
