/*
 * Implements the math calls by converting each Number argument to double and passing it to
 * java.lang.Math. One Random instance is shared by MathRand and MathSrand, so a call to MathSrand
 * fixes the sequence that later MathRand calls return.
 */
package com.dalralix.connector.lib.impl;

import com.dalralix.connector.lib.interfaces.IMathematicalFunctions;

import java.util.Random;

public class MathematicalFunctions implements IMathematicalFunctions {

	private Random randomMath = new Random();

	@Override
	public double MathAbs(Number value) {
		return Math.abs(value.doubleValue());
	}

	@Override
	public double MathArccos(Number x) {
		return Math.acos(x.doubleValue());
	}

	@Override
	public double MathArcsin(Number x) {
		return Math.asin(x.doubleValue());
	}

	@Override
	public double MathArctan(Number x) {
		return Math.atan(x.doubleValue());
	}

	@Override
	public double MathCeil(Number value) {
		return Math.ceil(value.doubleValue());
	}

	@Override
	public double MathCos(Number x) {
		return Math.cos(x.doubleValue());
	}

	@Override
	public double MathExp(Number value) {
		return Math.exp(value.doubleValue());
	}

	@Override
	public double MathFloor(Number value) {
		return Math.floor(value.doubleValue());
	}

	@Override
	public double MathLog(Number x) {
		return Math.log(x.doubleValue());
	}

	@Override
	public double MathMax(Number value1, Number value2) {
		return Math.max(value1.doubleValue(), value2.doubleValue());
	}

	@Override
	public double MathMin(Number value1, Number value2) {
		return Math.min(value1.doubleValue(), value2.doubleValue());
	}

	@Override
	public double MathMod(Number x, Number y) {
		// Java's remainder keeps the sign of x, so -7 % 3 gives -1.0, and y = 0 gives NaN.
		return x.doubleValue() % y.doubleValue();
	}

	@Override
	public double MathPow(Number base, Number exponent) {
		return Math.pow(base.doubleValue(), exponent.doubleValue());
	}

	@Override
	public int MathRand() {
		// nextInt(32767) returns values from 0 through 32766.
		return randomMath.nextInt(32767);
	}

	@Override
	public int MathRound(Number value) {
		// Math.round rounds halves upward before the int cast, so 2.5 gives 3 and -2.5 gives -2.
		return (int) Math.round(value.doubleValue());
	}

	@Override
	public double MathSin(Number x) {
		return Math.sin(x.doubleValue());
	}

	@Override
	public double MathSqrt(Number x) {
		// Negative input returns NaN without calling Math.sqrt.
		if (x.doubleValue() < 0) {
			return Double.NaN;
		}
		return Math.sqrt(x.doubleValue());
	}

	@Override
	public void MathSrand(Number seed) {
		// seed 1 reseeds from the current time
		if (seed.longValue() == 1) {
			randomMath.setSeed(System.currentTimeMillis());
		} else {
			// Any other seed, 0 included, gives a repeatable MathRand sequence.
			randomMath.setSeed(seed.longValue());
		}
	}
	
	@Override
	public double MathTan(Number x) {
		return Math.tan(x.doubleValue());
	}
	
}
