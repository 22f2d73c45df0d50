/*
 * Maps MQL-style math functions onto java.lang.Math and one shared Random, so MathSrand reseeds
 * the generator and changes what later MathRand calls return.
 */
package com.dalralix.connector.lib.impl;

import com.dalralix.connector.lib.interfaces.IMathematicalFunctions;

import java.util.Random;

public class MathematicalFunctions implements IMathematicalFunctions {
	private Random randomMath = new Random();
	
	public double MathAbs(double value) 
	{
		return Math.abs(value);
	}

	public double MathArccos(double x) 
	{
		return Math.acos(x);
	}

	public double MathArcsin(double x) 
	{
		return Math.asin(x);
	}

	public double MathArctan(double x) 
	{
		return Math.atan(x);
	}

	public double MathCeil(double value) 
	{
		return Math.ceil(value);
	}

	public double MathCos(double x) 
	{
		return Math.cos(x);
	}

	public double MathExp(double value) 
	{
		return Math.exp(value);
	}

	public double MathFloor(double value) 
	{
		return Math.floor(value);
	}

	public double MathLog(double value) 
	{
		return Math.log(value);
	}

	public double MathMax(double value1, double value2) 
	{
		return Math.max(value1, value2);
	}

	public double MathMin(double value1, double value2) 
	{
		return Math.min(value1, value2);
	}

	public double MathMod(double value1, double value2) 
	{
		// Java's remainder keeps the sign of the dividend: MathMod(-7, 3) is -1 and MathMod(7, -3)
		// is 1.
		return value1 % value2;
	}

	public double MathPow(double x, double power) 
	{
		return Math.pow(x, power);
	}

	public int MathRand() {
		// The bound is exclusive, so results run from 0 to 32766.
		return randomMath.nextInt(32767);
	}

	public int MathRound(double value) 
	{
		// Halves round towards positive infinity, so 2.5 gives 3 and -2.5 gives -2; the long
		// result is then narrowed to int.
		return (int)Math.round(value);
	}

	public double MathSin(double x) 
	{
		return Math.sin(x);
	}

	public double MathSqrt(double value) 
	{
		// Negative values yield NaN; zero yields 0.
		return value < 0 ? Double.NaN : Math.sqrt(value);
	}

	public void MathSrand(int seed) 
	{
		// A seed of 1 seeds from the current clock, so each run differs; any other seed repeats
		// the same sequence.
		if (seed == 1) 
		{
			randomMath.setSeed(System.currentTimeMillis());
		}
		else
		{
			randomMath.setSeed(seed);
		}
	}

	public double MathTan(double x) 
	{
		return Math.tan(x);
	}
}
