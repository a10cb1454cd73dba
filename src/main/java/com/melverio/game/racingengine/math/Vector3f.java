package com.melverio.game.racingengine.math;

import java.util.ArrayDeque;

public class Vector3f {

	private static final ArrayDeque<Vector3f> TEMPS = new ArrayDeque<Vector3f>();

	public float x, y, z;

	public Vector3f() {
	}

	public Vector3f(float x, float y, float z) {
		set(x, y, z);
	}

	public void set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void set(Vector3f v) {
		set(v.x, v.y, v.z);
	}

	/** Scales this by s into out and returns out. */
	public Vector3f dot(float s, Vector3f out) {
		out.set(x * s, y * s, z * s);
		return out;
	}

	public float length() {
		return (float) Math.sqrt(x * x + y * y + z * z);
	}

	/** A scratch vector, to be handed back with releaseTemp. */
	public static synchronized Vector3f getTemp() {
		Vector3f v = TEMPS.poll();
		return v != null ? v : new Vector3f();
	}

	public static synchronized void releaseTemp(Vector3f v) {
		TEMPS.push(v);
	}
}
