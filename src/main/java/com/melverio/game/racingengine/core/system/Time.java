package com.melverio.game.racingengine.core.system;

import android.os.SystemClock;

/**
 * The time between the last two frames.
 */
public class Time {

	private long _last = -1;
	private long _deltaMillis;

	/** Called once per frame; the first frame has no time span. */
	public void advance() {
		long now = SystemClock.uptimeMillis();
		_deltaMillis = _last < 0 ? 0 : now - _last;
		_last = now;
	}

	public float getSeconds() {
		return _deltaMillis / 1000f;
	}

	public float getHours() {
		return _deltaMillis / 3600000f;
	}
}
