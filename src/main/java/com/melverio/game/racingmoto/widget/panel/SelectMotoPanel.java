package com.melverio.game.racingmoto.widget.panel;

import com.melverio.game.racingengine.Racing;
import com.melverio.game.racingmoto.GameManager;
import com.melverio.game.racingmoto.global.Shared;
import com.melverio.game.racingmoto.widget.Button;

/**
 * One button per motorbike, the chosen one marked, and a button back to the menu.
 */
public class SelectMotoPanel extends Panel {

	private static final int BACK = GameManager.MOTO_COUNT;

	private final Button[] _motos = new Button[GameManager.MOTO_COUNT];

	public SelectMotoPanel() {
		for (int i = 0; i < _motos.length; i++) {
			_motos[i] = addButton(i, "menu_btn_moto", 240, 560 - i * 110, 240, 80);
		}
		addButton(BACK, "menu_btn_menu", 240, 150, 240, 80);
	}

	@Override
	public void show() {
		mark();
	}

	@Override
	protected void onClick(int id) {
		if (id == BACK) {
			Shared.gameManager().returnMenu();
		} else {
			Shared.gameManager().setMoto(id);
			mark();
		}
	}

	private void mark() {
		for (int i = 0; i < _motos.length; i++) {
			boolean chosen = i == Shared.gameManager().getMoto();
			_motos[i].setTexture(Racing.textureManager.getTexture(chosen ? "menu_btn_moto_on" : "menu_btn_moto"));
		}
	}
}
