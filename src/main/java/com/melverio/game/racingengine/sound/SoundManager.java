/*
 * Loads each SoundType once into a SoundPool of up to eight simultaneous streams and records every
 * stream it starts, so stopAll() silences loops as well as effects.
 */
package com.melverio.game.racingengine.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Plays the loaded sounds through one SoundPool and remembers the streams so they can be stopped.
 */
public class SoundManager {

	private final SoundPool _pool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
	private final HashMap<SoundType, Integer> _sounds = new HashMap<SoundType, Integer>();
	private final ArrayList<Integer> _streams = new ArrayList<Integer>();

	SoundManager(Context context, SoundType[] types) {
		for (SoundType type : types) {
			_sounds.put(type, _pool.load(context, type.resId, 1));
		}
	}

	public synchronized void playSound(SoundType type) {
		// Effects play once (loop 0) and other sounds loop forever (-1); type must be one given to
		// the constructor, or unboxing its missing id throws.
		int stream = _pool.play(_sounds.get(type), type.volume, type.volume, 1, type.isEffect() ? 0 : -1, 1f);
		_streams.add(stream);
	}

	public synchronized void stopAll() {
		for (int stream : _streams) {
			_pool.stop(stream);
		}
		_streams.clear();
	}
}
