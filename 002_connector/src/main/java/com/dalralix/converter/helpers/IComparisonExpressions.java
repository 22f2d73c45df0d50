package com.dalralix.converter.helpers;

/**
 * The comparison operators of MQL for values of any type, as converted programs call them
 * ({@code a > b} becomes {@code greaterThan(a, b)}).
 */
public interface IComparisonExpressions {

    boolean equal(Object o1, Object o2);

    boolean notEqual(Object o1, Object o2);

    /**
     * Operands are in source order, so greaterThan(a, b) stands for a > b and lessThan(a, b) for a
     * < b.
     */
    boolean greaterThan(Object o1, Object o2);

    boolean lessThan(Object o1, Object o2);

    boolean greaterThanOrEqualTo(Object o1, Object o2);

    boolean lessThanOrEqualTo(Object o1, Object o2);
}
