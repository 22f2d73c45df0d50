/*
 * Declares scalar math wrappers over double. Only MathRand and MathRound return integers, and
 * MathSrand takes a seed for the generator.
 */
package com.dalralix.converter.lib.interfaces;

/**
 * Mathematical functions.
 */
public interface IMathFunctions {

    double MathAbs(double value);

    double MathArccos(double value);

    double MathArcsin(double value);

    double MathArctan(double value);

    double MathCeil(double value);

    double MathCos(double value);

    double MathExp(double value);

    double MathFloor(double value);

    double MathLog(double value);

    double MathLog10(double value);

    double MathMax(double value1, double value2);

    double MathMin(double value1, double value2);

    double MathMod(double value1, double value2);

    double MathPow(double base, double exponent);

    int MathRand();

    int MathRound(double value);

    double MathSin(double value);

    double MathSqrt(double value);

    void MathSrand(int seed);

    double MathTan(double value);

    boolean MathIsValidNumber(double number);

    /**
     * Delegates to MathMax, so implementers supply only MathMax and fmax returns exactly what
     * MathMax returns, including for NaN or equal inputs.
     */
    default double fmax(double value1, double value2) {
        return MathMax(value1, value2);
    }

    /**
     * Likewise returns whatever MathMin returns for the same arguments.
     */
    default double fmin(double value1, double value2) {
        return MathMin(value1, value2);
    }
}
