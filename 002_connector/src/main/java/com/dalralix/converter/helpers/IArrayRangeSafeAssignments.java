/*
 * Declares one getValue/setValue pair per element type (Object, double, int, String, char,
 * boolean, Color, long) and per rank from one to three, so each converted access picks its
 * overload at compile time from the array's static type and its count of indexes.
 */
package com.dalralix.converter.helpers;

import java.awt.Color;

/**
 * Array element access that never throws for an index out of range: a read gives the element
 * type's default, a write is dropped. Converted programs call it for MQL array accesses.
 */
public interface IArrayRangeSafeAssignments {

    /**
     * Any reference array without its own overload lands here through array covariance, with an
     * Object result; String[] and Color[] pick their more specific overloads.
     */
    Object getValue(Object[] array, int index);

    void setValue(Object[] array, int index, Object value);

    double getValue(double[] array, int index);

    /**
     * An int or float value widens to double, so no cast is needed.
     */
    void setValue(double[] array, int index, double value);

    int getValue(int[] array, int index);

    void setValue(int[] array, int index, int value);

    String getValue(String[] array, int index);

    void setValue(String[] array, int index, String value);

    char getValue(char[] array, int index);

    /**
     * Method invocation allows no narrowing, so an int such as 65 must be cast to char to match.
     */
    void setValue(char[] array, int index, char value);

    boolean getValue(boolean[] array, int index);

    void setValue(boolean[] array, int index, boolean value);

    Color getValue(Color[] array, int index);

    void setValue(Color[] array, int index, Color value);

    long getValue(long[] array, int index);

    /**
     * An int value widens to long, so setValue(longArray, i, 5) needs no suffix.
     */
    void setValue(long[] array, int index, long value);

    /**
     * A Color[][] or String[][] also matches the one-index Object[] overload, since each row is an
     * Object; that call returns the whole row, not an element.
     */
    Object getValue(Object[][] array, int index1, int index2);

    void setValue(Object[][] array, int index1, int index2, Object value);

    double getValue(double[][] array, int index1, int index2);

    void setValue(double[][] array, int index1, int index2, double value);

    int getValue(int[][] array, int index1, int index2);

    void setValue(int[][] array, int index1, int index2, int value);

    String getValue(String[][] array, int index1, int index2);

    void setValue(String[][] array, int index1, int index2, String value);

    char getValue(char[][] array, int index1, int index2);

    void setValue(char[][] array, int index1, int index2, char value);

    boolean getValue(boolean[][] array, int index1, int index2);

    void setValue(boolean[][] array, int index1, int index2, boolean value);

    Color getValue(Color[][] array, int index1, int index2);

    void setValue(Color[][] array, int index1, int index2, Color value);

    long getValue(long[][] array, int index1, int index2);

    void setValue(long[][] array, int index1, int index2, long value);

    Object getValue(Object[][][] array, int index1, int index2, int index3);

    void setValue(Object[][][] array, int index1, int index2, int index3, Object value);

    double getValue(double[][][] array, int index1, int index2, int index3);

    void setValue(double[][][] array, int index1, int index2, int index3, double value);

    int getValue(int[][][] array, int index1, int index2, int index3);

    void setValue(int[][][] array, int index1, int index2, int index3, int value);

    String getValue(String[][][] array, int index1, int index2, int index3);

    void setValue(String[][][] array, int index1, int index2, int index3, String value);

    char getValue(char[][][] array, int index1, int index2, int index3);

    void setValue(char[][][] array, int index1, int index2, int index3, char value);

    boolean getValue(boolean[][][] array, int index1, int index2, int index3);

    void setValue(boolean[][][] array, int index1, int index2, int index3, boolean value);

    Color getValue(Color[][][] array, int index1, int index2, int index3);

    void setValue(Color[][][] array, int index1, int index2, int index3, Color value);

    /**
     * No primitive array type converts to another (a long[][][] is never a double[][][]), so each
     * needs its own overload.
     */
    long getValue(long[][][] array, int index1, int index2, int index3);

    void setValue(long[][][] array, int index1, int index2, int index3, long value);
}
