package com.melverio.game.racingengine;

import javax.microedition.khronos.opengles.GL10;

/**
 * The surface size, and the two projections the game draws with.
 */
public class Graphics {

	private int _width, _height;

	public int getWidth() {
		return _width;
	}

	public int getHeight() {
		return _height;
	}

	void setSize(int width, int height) {
		_width = width;
		_height = height;
	}

	/** Perspective projection for the road; the model-view matrix is left as identity. */
	public void set3D(GL10 gl, float fovy, float near, float far) {
		float top = near * (float) Math.tan(Math.toRadians(fovy / 2f));
		float right = top * _width / _height;
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glFrustumf(-right, right, -top, top, near, far);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glEnable(GL10.GL_DEPTH_TEST);
	}

	/** Pixel projection for widgets: origin at the bottom left, y up. */
	public void set2D(GL10 gl) {
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(0, _width, 0, _height, -1, 1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glDisable(GL10.GL_DEPTH_TEST);
	}
}
