package com.melverio.game.racingengine.sound;

import android.content.Context;

public class SoundFactory {

	private static SoundManager _instance;

	/** The one SoundManager; the sounds are loaded on the first call. */
	public static synchronized SoundManager getInstance(Context context, SoundType[] types) {
		if (_instance == null) {
			_instance = new SoundManager(context.getApplicationContext(), types);
		}
		return _instance;
	}
}
