/*
 * Maps the MQL math function names one-to-one onto java.lang.Math and a per-instance
 * java.util.Random. It adds MQL-style handling for rounding, square roots of negatives and
 * seeding.
 */
package com.dalralix.connector.lib.impl;

import com.dalralix.converter.lib.interfaces.IMathFunctions;

import java.util.Random;

/**
 * MQL:
 * contains collection of math functions
 */
public class MathFunctions implements IMathFunctions {

    /**
     * Held per instance, so MathSrand on one instance does not affect another instance's sequence.
     */
    private Random randomMath = new Random();

	
    @Override
	public double MathAbs(double value) {
		return Math.abs(value);
	}

    
    @Override
	public double MathArccos(double value) {
		return Math.acos(value);
	}

    
    @Override
	public double MathArcsin(double value) {
		return Math.asin(value);
	}

    
    @Override
	public double MathArctan(double value) {
		return Math.atan(value);
	}

    
    @Override
	public double MathCeil(double value) {
		return Math.ceil(value);
	}

    
    @Override
	public double MathCos(double value) {
		return Math.cos(value);
	}

    
    @Override
	public double MathExp(double value) {
		return Math.exp(value);
	}

    
    @Override
	public double MathFloor(double value) {
		return Math.floor(value);
	}

    
    @Override
	public double MathLog(double value) {
		return Math.log(value);
	}

    
    @Override
	public double MathLog10(double value) {
		return Math.log10(value);
	}

    
    @Override
	public double MathMax(double value1, double value2) {
		return Math.max(value1, value2);
	}

    
    @Override
	public double MathMin(double value1, double value2) {
		return Math.min(value1, value2);
	}

    
    @Override
	public double MathMod(double value1, double value2) {
		// Java's % keeps the sign of the dividend: -7 % 3 is -1 and 7 % -3 is 1.
		return value1 % value2;
	}

    
    @Override
	public double MathPow(double base, double exponent) {
		return Math.pow(base, exponent);
	}

    
    @Override
	public int MathRand() {
		// nextInt(32767) yields 0 to 32766 inclusive.
		return randomMath.nextInt(32767);
	}
    
	
    @Override
	public int MathRound(double value) {
		// Infinities map to Integer.MIN_VALUE. Otherwise halves round up (2.5 gives 3, -2.5 gives
		// -2) and NaN gives 0, and the long result is cast to int, keeping only its low 32 bits.
		return (int) (Double.isInfinite(value) ? Integer.MIN_VALUE : Math.round(value));
	}
	    
	
    @Override
	public double MathSin(double value) {
		return Math.sin(value);
	}
	
	
    @Override
	public double MathSqrt(double value) {
		// Returns NaN for negative input; 0 gives 0.
		return value >= 0 ? Math.sqrt(value) : Double.NaN;
	}
	

    @Override
	public void MathSrand(int seed) {
		// Seed 1 reseeds from the clock, so sequences differ between runs; any other seed gives
		// the same sequence each time.
		if (seed == 1) {
			randomMath.setSeed(System.currentTimeMillis());
		} else {
			randomMath.setSeed(seed);
		}
	}
	
	
    @Override
	public double MathTan(double value) {
		return Math.tan(value);
	}
	
	/**
	 * Checks whether the double value is finite or not
	 * @param number
	 * @return true if the value is valid number (not infinity or NaN)
	 */
    @Override
	public boolean MathIsValidNumber(double number) {
		return !(Double.isNaN(number) || Double.isInfinite(number));
	}
}
