/*
 * Runs the main menu's three buttons: start and select hand off to the game manager, and the sound
 * button flips the shared sound flag and sets its own icon to match.
 */
package com.melverio.game.racingmoto.widget.panel;

import com.melverio.game.racingengine.Racing;
import com.melverio.game.racingmoto.global.Shared;
import com.melverio.game.racingmoto.widget.Button;

/**
 * The main menu: start a race, choose the motorbike, sound on and off.
 */
public class MenuPanel extends Panel {

	private static final int START = 1, SELECT = 2, SOUND = 3;

	private final Button _sound;

	public MenuPanel() {
		addButton(START, "menu_btn_start", 240, 450, 240, 80);
		addButton(SELECT, "menu_btn_select", 240, 340, 240, 80);
		_sound = addButton(SOUND, "menu_btn_sound_on", 420, 740, 80, 80);
	}

	/**
	 * Sets the icon again on each showing, so it follows the flag's current value.
	 */
	@Override
	public void show() {
		showSound();
	}

	@Override
	protected void onClick(int id) {
		switch (id) {
		case START:
			Shared.gameManager().startGame();
			break;
		case SELECT:
			Shared.gameManager().selectMoto();
			break;
		// Button.setTexture shows the new icon at once here, because Panel.touchUp has already
		// released the button before onClick runs.
		case SOUND:
			Shared.IsSoundEnabled = !Shared.IsSoundEnabled;
			showSound();
			break;
		}
	}

	private void showSound() {
		_sound.setTexture(Racing.textureManager.getTexture(Shared.IsSoundEnabled ? "menu_btn_sound_on" : "menu_btn_sound_off"));
	}
}
