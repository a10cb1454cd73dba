package com.melverio.game.racingmoto.global;

/**
 * Preset levels. ALL_LEVELS holds only L0 and L4, and TUTORIAL sets every count and the turn
 * chance to zero.
 */
public class Levels {

	public static final Level L0 = new Level(new int[]{0, 1, 1}, 0.1f, 60f, 100f);
	public static final Level L4 = new Level(new int[]{1, 1, 1}, 0.2f, 70f, 120f);
	public static final Level TUTORIAL = new Level(new int[]{0, 0, 0}, 0.0f, 60f, 100f);
	
	public static final Level[] ALL_LEVELS = {L0, L4};
	
}
