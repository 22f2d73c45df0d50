/*
 * Exposes math routines under the IMathFunctions names, mostly by passing straight to
 * java.lang.Math, with a few local rules: MathRound maps infinities to Integer.MIN_VALUE, MathSqrt
 * returns NaN below zero, and MathRand and MathSrand share one Random held per instance.
 */
package com.dalralix.connector.library.modules.math;

import com.dalralix.converter.lib.interfaces.IMathFunctions;

import java.util.Random;

public class MathFunctions implements IMathFunctions {

    /**
     * Unseeded Random shared by MathRand and MathSrand; a sequence repeats only after MathSrand
     * sets the same seed, other than 1.
     */
    private Random randomMath = new Random();

    public double MathAbs(double value) {
        return Math.abs(value);
    }

    public double MathArccos(double value) {
        return Math.acos(value);
    }

    public double MathArcsin(double value) {
        return Math.asin(value);
    }

    public double MathArctan(double value) {
        return Math.atan(value);
    }

    public double MathCeil(double value) {
        return Math.ceil(value);
    }

    public double MathCos(double value) {
        return Math.cos(value);
    }

    public double MathExp(double value) {
        return Math.exp(value);
    }

    public double MathFloor(double value) {
        return Math.floor(value);
    }

    public double MathLog(double value) {
        return Math.log(value);
    }

    public double MathLog10(double value) {
        return Math.log10(value);
    }

    public double MathMax(double value1, double value2) {
        return Math.max(value1, value2);
    }

    public double MathMin(double value1, double value2) {
        return Math.min(value1, value2);
    }

    public double MathMod(double value1, double value2) {
        // Java's % on doubles keeps the sign of value1: -7 % 3 gives -1.0 and 7 % -3 gives 1.0,
        // while a zero value2 gives NaN.
        return value1 % value2;
    }

    public double MathPow(double base, double exponent) {
        return Math.pow(base, exponent);
    }

    public int MathRand() {
        // Upper bound is exclusive, so results fall in 0..32767.
        return randomMath.nextInt(32768);
    }

    public int MathRound(double value) {
        int result;
    	// NaN is not infinite, so it reaches Math.round and becomes 0; halves round up, so 2.5
    	// gives 3 and -2.5 gives -2.
    	if(Double.isInfinite(value)){
            result = Integer.MIN_VALUE;
        } else {
            result =  (int)Math.round(value);
        }
        return result;
    }

    public double MathSin(double value) {
        return Math.sin(value);
    }

    public double MathSqrt(double value) {
        // Negative input yields NaN; zero and positive input reach Math.sqrt.
        return value < 0 ? Double.NaN : Math.sqrt(value);
    }

    public void MathSrand(int seed) {
        // A seed of 1 reseeds from the clock, so the sequence differs between runs; any other
        // seed, including 0, gives a repeatable sequence.
        if (seed == 1) {
            randomMath.setSeed(System.currentTimeMillis());
        } else {
            randomMath.setSeed(seed);
        }
    }

    public double MathTan(double value) {
        return Math.tan(value);
    }

    public boolean MathIsValidNumber(double number) {
        // False for NaN and both infinities; every finite value, including 0, counts as valid.
        return !(Double.isNaN(number) || Double.isInfinite(number));
    }

    /**
     * Same result as MathMax, including NaN propagation from Math.max.
     */
    public double fmax(double value1, double value2) {
        return MathMax(value1, value2);
    }

    public double fmin(double value1, double value2) {
        return MathMin(value1, value2);
    }

}
