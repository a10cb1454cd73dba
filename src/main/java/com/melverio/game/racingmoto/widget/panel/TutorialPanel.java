package com.melverio.game.racingmoto.widget.panel;

import com.melverio.game.racingmoto.GameActivity;
import com.melverio.game.racingmoto.global.Sounds;
import com.melverio.game.racingmoto.widget.Button;

/**
 * The race's panel with the tutorial's hint over it: while the hint shows, Paused holds the race
 * (and Back does nothing); a touch on it lets the race go.
 */
public class TutorialPanel extends GamePanel {

	public static volatile boolean Paused = false;

	private final Button _hint;

	public TutorialPanel() {
		_hint = addButton(0, "menu_tutorial_hint", 240, 400, 400, 300);
	}

	@Override
	public void show() {
		_hint.show();
		Paused = true;
	}

	@Override
	public void hide() {
		super.hide();
		Paused = false;
	}

	@Override
	public boolean touchDown(float x, float y) {
		if (!_hint.touchDown(x, y)) {
			return super.touchDown(x, y);
		}
		_hint.release();
		_hint.hide();
		Paused = false;
		GameActivity.playSound(Sounds.Click);
		return true;
	}
}
