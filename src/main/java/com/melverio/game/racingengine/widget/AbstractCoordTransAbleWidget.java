package com.melverio.game.racingengine.widget;

import com.melverio.game.racingengine.Racing;
import com.melverio.game.racingengine.core.texture.Texture;
import com.melverio.game.racingengine.math.Vector3f;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A screen widget in pixels, laid out for a designed screen of 480x800 and scaled to the real one
 * by resize(). Coordinates have the origin at the bottom left and y up, as Graphics.set2D draws.
 * The widget covers origin + offset to origin + offset + size.
 */
public abstract class AbstractCoordTransAbleWidget {

	public Vector3f origin = new Vector3f();
	public float offsetx, offsety;
	public float width, height;
	public float mDesignedScreenWidth = 480f, mDesignedScreenHeight = 800f;
	public float alpha = 1f;
	public boolean visible = true;
	public Texture texture;
	public FloatBuffer textureBuffer, verticesBuffer;
	public ShortBuffer indexBuffer;
	public int indexNumber;

	/**
	 * A touch at screen point (x, y), y down as MotionEvent gives it. Returns true, taking the
	 * touch, when the point is inside this visible widget.
	 */
	public boolean touchDown(float x, float y) {
		float left = origin.x + offsetx, bottom = origin.y + offsety;
		float gy = Racing.graphics.getHeight() - y;
		return visible && x >= left && x <= left + width && gy >= bottom && gy <= bottom + height;
	}

	public void show() {
		visible = true;
	}

	public void hide() {
		visible = false;
	}

	public abstract void update();

	public abstract void draw(GL10 gl);

	/**
	 * Scales from the designed screen to Racing.graphics: size and offset by the smaller scale,
	 * so shapes keep their aspect, the position by each axis' own scale. The current screen then
	 * becomes the designed one, so a later call scales only by the further change.
	 */
	public void resize() {
		float wscale = Racing.graphics.getWidth() / mDesignedScreenWidth;
		float hscale = Racing.graphics.getHeight() / mDesignedScreenHeight;
		float scale = Math.min(wscale, hscale);
		width *= scale;
		height *= scale;
		offsetx *= scale;
		offsety *= scale;
		origin.x *= wscale;
		origin.y *= hscale;
		mDesignedScreenWidth = Racing.graphics.getWidth();
		mDesignedScreenHeight = Racing.graphics.getHeight();
	}
}
