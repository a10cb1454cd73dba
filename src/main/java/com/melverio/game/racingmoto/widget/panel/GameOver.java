package com.melverio.game.racingmoto.widget.panel;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.melverio.game.racingengine.widget.frames.NumberFrames;
import com.melverio.game.racingmoto.GameActivity;
import com.melverio.game.racingmoto.global.Shared;

/**
 * The race's score and the best one (kept on the device), the name field over it, the banner, and
 * a button back to the menu.
 */
public class GameOver extends Panel {

	private static final String BEST = "best_score";

	private static boolean _submitted;

	private final SharedPreferences _prefs;
	private final NumberFrames _score, _best;
	private int _scoreValue, _bestValue;

	public GameOver(Context context) {
		_prefs = context.getSharedPreferences(Shared.TAG, Context.MODE_PRIVATE);
		_score = addNumber(180, 470);
		_best = addNumber(180, 400);
		addButton(0, "menu_btn_menu", 240, 250, 240, 80);
	}

	/** The name was entered: the field goes away. */
	public static void setSubmitted() {
		_submitted = true;
		GameActivity.INSTANCE.handler.sendEmptyMessage(2);
	}

	@Override
	public void show() {
		_scoreValue = (int) Shared.score;
		_bestValue = Math.max(_scoreValue, _prefs.getInt(BEST, 0));
		_prefs.edit().putInt(BEST, _bestValue).apply();
		_submitted = false;
		// name field shown and sized, banner shown
		Handler handler = GameActivity.INSTANCE.handler;
		handler.sendEmptyMessage(1);
		handler.sendEmptyMessage(3);
		handler.sendEmptyMessage(4);
		GameActivity.INSTANCE.showInterstitial();
	}

	@Override
	public void hide() {
		super.hide();
		Handler handler = GameActivity.INSTANCE.handler;
		if (!_submitted) {
			handler.sendEmptyMessage(2);
		}
		handler.sendEmptyMessage(5);
	}

	@Override
	protected void onClick(int id) {
		Shared.gameManager().returnMenu();
	}

	@Override
	public void update() {
		_score.setNumber(_scoreValue);
		_best.setNumber(_bestValue);
	}
}
