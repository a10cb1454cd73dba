package com.melverio.game.racingengine.sound;

/**
 * A sound resource. An effect plays once; any other sound loops until it is stopped.
 */
public class SoundType {
	public final int resId;
	private final boolean _effect;
	public final float volume;

	public SoundType(int resId, boolean isEffect, float volume) {
		this.resId = resId;
		_effect = isEffect;
		this.volume = volume;
	}

	public boolean isEffect() {
		return _effect;
	}
}
