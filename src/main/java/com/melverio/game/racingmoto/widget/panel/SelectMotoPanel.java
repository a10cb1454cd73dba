/*
 * Stacks one button per motorbike down from y 560, each telling the game manager which to use,
 * with a last button back to the menu.
 */
package com.melverio.game.racingmoto.widget.panel;

import com.melverio.game.racingmoto.GameManager;
import com.melverio.game.racingmoto.global.Shared;
import com.melverio.game.racingmoto.widget.Button;

/**
 * One button per motorbike and a button back to the menu.
 */
public class SelectMotoPanel extends Panel {

	/**
	 * Ids 0 to MOTO_COUNT - 1 are motorbike indexes, so the back button takes the first id past
	 * them.
	 */
	private static final int BACK = GameManager.MOTO_COUNT;

	public SelectMotoPanel() {
		for (int i = 0; i < GameManager.MOTO_COUNT; i++) {
			// Buttons sit 110 apart: with three motorbikes, at 560, 450 and 340, above the back
			// button at 150.
			addButton(i, "menu_btn_moto", 240, 560 - i * 110, 240, 80);
		}
		addButton(BACK, "menu_btn_menu", 240, 150, 240, 80);
	}

	@Override
	protected void onClick(int id) {
		if (id == BACK) {
			Shared.gameManager().returnMenu();
		} else {
			Shared.gameManager().setMoto(id);
		}
	}
}
