package com.melverio.game.racingmoto.widget.panel;

import com.melverio.game.racingengine.Racing;
import com.melverio.game.racingengine.widget.frames.CommonFrame;
import com.melverio.game.racingengine.widget.frames.NumberFrames;
import com.melverio.game.racingengine.widget.frames.SingleFrame;
import com.melverio.game.racingmoto.GameActivity;
import com.melverio.game.racingmoto.global.Sounds;
import com.melverio.game.racingmoto.widget.Button;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * One page: its frames drawn in order and its buttons. Places and sizes are on the 480x800
 * designed screen, y up; resize() scales them to the real one.
 */
public class Panel {

	protected final ArrayList<CommonFrame> _frames = new ArrayList<CommonFrame>();
	protected final ArrayList<Button> _buttons = new ArrayList<Button>();
	private Button _pressed;

	protected Button addButton(int id, String texture, float x, float y, float width, float height) {
		Button button = new Button(id, Racing.textureManager.getTexture(texture),
				Racing.textureManager.getTexture("menu_btn_down"), x, y, width, height);
		_frames.add(button);
		_buttons.add(button);
		return button;
	}

	/** A plain frame centred on (x, y). */
	protected SingleFrame addFrame(String texture, float x, float y, float width, float height) {
		SingleFrame frame = new SingleFrame(Racing.textureManager.getTexture(texture));
		frame.setSize(width, height);
		frame.alineCenter();
		frame.origin.x = x;
		frame.origin.y = y;
		_frames.add(frame);
		return frame;
	}

	/** A number of up to 6 digits, its bottom left at (x, y). */
	protected NumberFrames addNumber(float x, float y) {
		NumberFrames number = new NumberFrames(Racing.textureManager.getTexture("menu_digits"), 24, 40, 4, 6);
		number.origin.x = x;
		number.origin.y = y;
		_frames.add(number);
		return number;
	}

	public void show() {
	}

	public void hide() {
		release();
	}

	public boolean touchDown(float x, float y) {
		for (Button button : _buttons) {
			if (button.touchDown(x, y)) {
				_pressed = button;
				return true;
			}
		}
		return false;
	}

	public void touchMove(float x, float y) {
		if (_pressed != null) {
			_pressed.touchMove(x, y);
		}
	}

	public void touchUp(float x, float y) {
		Button button = _pressed;
		_pressed = null;
		if (button != null && button.touchUp(x, y)) {
			onClick(button.id);
			GameActivity.playSound(Sounds.Click);
		}
	}

	/** Lets go of a press that will get no touchUp. */
	public void release() {
		if (_pressed != null) {
			_pressed.release();
			_pressed = null;
		}
	}

	protected void onClick(int id) {
	}

	public void update() {
	}

	public void draw(GL10 gl) {
		for (CommonFrame frame : _frames) {
			frame.draw(gl);
		}
	}

	public void resize() {
		for (CommonFrame frame : _frames) {
			frame.resize();
		}
	}
}
