package com.melverio.game.racingmoto.widget;

import com.melverio.game.racingengine.Racing;
import com.melverio.game.racingengine.core.texture.Texture;
import com.melverio.game.racingengine.widget.frames.SingleFrame;

/**
 * A frame that takes touches: down on it presses it (drawn with the pressed texture), up on it
 * clicks, moving off it lets go without a click.
 */
public class Button extends SingleFrame {

	public final int id;
	private Texture _normal;
	private final Texture _pressed;
	private boolean _down = false;

	/** (x, y) is the centre, on the 480x800 designed screen. */
	public Button(int id, Texture normal, Texture pressed, float x, float y, float width, float height) {
		super(normal);
		this.id = id;
		_normal = normal;
		_pressed = pressed;
		setSize(width, height);
		alineCenter();
		origin.x = x;
		origin.y = y;
	}

	public void setTexture(Texture normal) {
		_normal = normal;
		initTexture(_down ? _pressed : normal);
	}

	@Override
	public boolean touchDown(float x, float y) {
		if (!inside(x, y)) {
			return false;
		}
		_down = true;
		initTexture(_pressed);
		return true;
	}

	public void touchMove(float x, float y) {
		if (_down && !inside(x, y)) {
			release();
		}
	}

	/** Returns true when the press ends on the button: a click. */
	public boolean touchUp(float x, float y) {
		boolean click = _down && inside(x, y);
		release();
		return click;
	}

	public void release() {
		_down = false;
		initTexture(_normal);
	}

	// the engine's box test, which SingleFrame turns off
	private boolean inside(float x, float y) {
		float left = origin.x + offsetx, bottom = origin.y + offsety;
		float gy = Racing.graphics.getHeight() - y;
		return visible && x >= left && x <= left + width && gy >= bottom && gy <= bottom + height;
	}
}
