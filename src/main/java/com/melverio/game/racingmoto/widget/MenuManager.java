package com.melverio.game.racingmoto.widget;

import android.content.Context;

import com.melverio.game.racingengine.core.texture.TextureManager;
import com.melverio.game.racingmoto.global.Pages;
import com.melverio.game.racingmoto.widget.panel.GameOver;
import com.melverio.game.racingmoto.widget.panel.GamePanel;
import com.melverio.game.racingmoto.widget.panel.LoadingPanel;
import com.melverio.game.racingmoto.widget.panel.MenuPanel;
import com.melverio.game.racingmoto.widget.panel.Panel;
import com.melverio.game.racingmoto.widget.panel.PausePanel;
import com.melverio.game.racingmoto.widget.panel.SelectMotoPanel;
import com.melverio.game.racingmoto.widget.panel.TutorialPanel;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * The pages by their Pages name; one is shown at a time, drawn over the race, and gets the touches.
 */
public class MenuManager {

	private static final String[] TEXTURES = { "menu_loading", "menu_btn_down", "menu_btn_start",
			"menu_btn_select", "menu_btn_sound_on", "menu_btn_sound_off", "menu_btn_pause",
			"menu_btn_resume", "menu_btn_menu", "menu_btn_moto",
			"menu_tutorial_hint", "menu_digits" };

	private final Context _context;
	private final HashMap<String, Panel> _pages = new HashMap<String, Panel>();
	private Panel _page;

	public MenuManager(Context context) {
		_context = context;
	}

	/** Registers the pages' textures and builds the pages, which take their sizes from them. */
	public void registerTexture(TextureManager textureManager) {
		for (String name : TEXTURES) {
			textureManager.registerTexture(name);
		}
		_pages.put(Pages.LOADING_PAGE, new LoadingPanel());
		_pages.put(Pages.GAME_MENU_PAGE, new MenuPanel());
		_pages.put(Pages.GAME_PANEL_PAGE, new GamePanel());
		_pages.put(Pages.GAME_PAUSE_PANEL_PAGE, new PausePanel());
		_pages.put(Pages.GAME_OVER_PAGE, new GameOver(_context));
		_pages.put(Pages.GAME_TUTORIAL_PAGE, new TutorialPanel());
		_pages.put(Pages.SELECT_MOTO_PAGE, new SelectMotoPanel());
	}

	/** Shows that page alone. */
	public void showPage(String name) {
		if (_page != null) {
			_page.hide();
		}
		_page = _pages.get(name);
		_page.show();
	}

	/** True when a widget of the shown page takes the touch. */
	public boolean touchDown(float x, float y) {
		return _page.touchDown(x, y);
	}

	public void touchMove(float x, float y) {
		_page.touchMove(x, y);
	}

	public void touchUp(float x, float y) {
		_page.touchUp(x, y);
	}

	/** The activity pauses: a press cut off by it gets no touchUp. */
	public void pause() {
		if (_page != null) {
			_page.release();
		}
	}

	/** Nothing to restore: a paused race waits on the pause panel. */
	public void resume() {
	}

	public void update() {
		_page.update();
	}

	public void draw(GL10 gl) {
		_page.draw(gl);
	}

	public void resize() {
		for (Panel page : _pages.values()) {
			page.resize();
		}
	}
}
