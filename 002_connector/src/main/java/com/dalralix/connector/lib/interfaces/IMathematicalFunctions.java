/*
 * Declares MQL4-named math operations on double values, plus a seedable random source in MathRand
 * and MathSrand; no method declares a checked exception.
 */
package com.dalralix.connector.lib.interfaces;

/**
 * MQL4 math functions (MathAbs, MathPow, MathRand ...).
 */
public interface IMathematicalFunctions {

    double MathAbs(double value);

    double MathArccos(double x);

    double MathArcsin(double x);

    double MathArctan(double x);

    double MathCeil(double value);

    double MathCos(double x);

    double MathExp(double value);

    double MathFloor(double value);

    double MathLog(double value);

    double MathMax(double value1, double value2);

    double MathMin(double value1, double value2);

    double MathMod(double value1, double value2);

    double MathPow(double x, double power);

    int MathRand();

    /**
     * Rounds to an int, unlike MathCeil and MathFloor, which return double.
     */
    int MathRound(double value);

    double MathSin(double x);

    double MathSqrt(double value);

    void MathSrand(int seed);

    double MathTan(double x);
}
