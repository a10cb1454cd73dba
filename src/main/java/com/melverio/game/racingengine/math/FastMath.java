/*
 * Thin float wrappers over Math and one shared Random; nextRandomInt needs max greater than min,
 * because Random.nextInt rejects a bound of zero or less.
 */
package com.melverio.game.racingengine.math;

import java.util.Random;

public class FastMath {

	private static final Random RANDOM = new Random();

	public static float abs(float f) {
		return Math.abs(f);
	}

	public static float tan(float radians) {
		return (float) Math.tan(radians);
	}

	/** In [0, 1). */
	public static float nextRandomFloat() {
		return RANDOM.nextFloat();
	}

	/** In [min, max). */
	public static int nextRandomInt(int min, int max) {
		return min + RANDOM.nextInt(max - min);
	}
}
