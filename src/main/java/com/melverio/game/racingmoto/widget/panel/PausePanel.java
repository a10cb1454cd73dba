/*
 * Offers two choices over a paused race: resume the game and bring back the race's panel, or
 * return to the menu.
 */
package com.melverio.game.racingmoto.widget.panel;

import com.melverio.game.racingmoto.global.Pages;
import com.melverio.game.racingmoto.global.Shared;

/**
 * The paused race: resume it or return to the menu.
 */
public class PausePanel extends Panel {

	private static final int RESUME = 1, MENU = 2;

	public PausePanel() {
		addButton(RESUME, "menu_btn_resume", 240, 450, 240, 80);
		addButton(MENU, "menu_btn_menu", 240, 340, 240, 80);
	}

	@Override
	protected void onClick(int id) {
		if (id == RESUME) {
			Shared.gameManager().resume();
			// Puts the race's speed and score panel back in place of this pause page.
			Shared.menuManager().showPage(Pages.GAME_PANEL_PAGE);
		} else {
			Shared.gameManager().returnMenu();
		}
	}
}
