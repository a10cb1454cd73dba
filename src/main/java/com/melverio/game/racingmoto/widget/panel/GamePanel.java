package com.melverio.game.racingmoto.widget.panel;

import com.melverio.game.racingengine.widget.frames.NumberFrames;
import com.melverio.game.racingmoto.global.Shared;

/**
 * Over the race: speed, score and the pause button.
 */
public class GamePanel extends Panel {

	private final NumberFrames _speed, _score;

	public GamePanel() {
		_score = addNumber(20, 740);
		_speed = addNumber(20, 20);
		addButton(0, "menu_btn_pause", 420, 740, 80, 80);
	}

	@Override
	protected void onClick(int id) {
		// pause() shows the pause panel
		Shared.gameManager().pause();
	}

	@Override
	public void update() {
		_speed.setNumber(Shared.speed);
		_score.setNumber((int) Shared.score);
	}
}
