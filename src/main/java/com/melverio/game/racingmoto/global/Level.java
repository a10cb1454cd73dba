package com.melverio.game.racingmoto.global;

/**
 * Traffic settings for one difficulty: three car counts, a lane-change chance and a speed range.
 */
public class Level {
	public int[] carCount;
	public float turnProbability;
	public float minVelocity;
	public float maxVelocity;
	
	public Level() {
		carCount = new int[3];
	}
	
	public Level(int[] cc, float tp, float minv, float maxv) {
		carCount = cc;
		turnProbability = tp;
		minVelocity = minv;
		maxVelocity = maxv;
	}
	
	/**
	 * Copies counts into this level's own array instead of sharing l's; both arrays need three
	 * entries.
	 */
	public void set(Level l) {
		for (int i = 0; i < 3; i++) {
			carCount[i] = l.carCount[i];
		}
		turnProbability = l.turnProbability;
		minVelocity = l.minVelocity;
		maxVelocity = l.maxVelocity;
	}
}
