package com.melverio.game.racingengine;

import com.melverio.game.racingengine.core.system.Time;

import javax.microedition.khronos.opengles.GL10;

/**
 * What the renderer runs: each frame the time advances, then update() and draw(gl).
 */
public abstract class Game {

	private final Time _deltaTime = new Time();

	public Time getDeltaTime() {
		return _deltaTime;
	}

	public abstract void update();

	public abstract void draw(GL10 gl);

	/** Called after the surface size changes. */
	public void resize() {
	}
}
