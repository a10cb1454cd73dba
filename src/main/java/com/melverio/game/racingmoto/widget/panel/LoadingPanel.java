package com.melverio.game.racingmoto.widget.panel;

/**
 * Covers the screen while the game loads.
 */
public class LoadingPanel extends Panel {

	public LoadingPanel() {
		addFrame("menu_loading", 240, 400, 480, 800);
	}
}
