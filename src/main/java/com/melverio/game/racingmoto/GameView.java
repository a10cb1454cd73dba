/*
 * Hosts the game's OpenGL surface and forwards resize and touch input to the screen and game state
 * shared through GameContext. The renderer and controller are supplied through attach. A
 * touch-down counts as game input by setting GameContext.pressed only when the screen does not
 * handle it and the game is not paused.
 */
package com.melverio.game.racingmoto;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.melverio.game.racingmoto.util.MathUtils;
import com.melverio.game.racingmoto.global.GameState;
import com.melverio.game.racingmoto.common.GameContext;

public class GameView extends GLSurfaceView {

	private GameRenderer renderer;
	private GameController controller;

	public GameView(Context context) {
		super(context);

		requestFocus();
		setFocusableInTouchMode(true);

	}

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);

		requestFocus();
		setFocusableInTouchMode(true);
	}

	/**
	 * Must run before the surface is shown, and only once, since GLSurfaceView.setRenderer starts
	 * the render thread and throws if called a second time.
	 */
	public void attach(GameRenderer renderer, GameController controller) {

		this.renderer = renderer;
		this.controller = controller;

		setRenderer(renderer);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Only portrait sizes that differ from the stored screen size trigger a relayout
		if (h > w) {
			// Allows one pixel of slack: with a stored height of 1920, a new height of 1921 is
			// ignored, while 1922 updates the stored size and resizes the screen.
			if (MathUtils.abs(h - GameContext.getScreenHeight()) > 1 || MathUtils.abs(w - GameContext.getScreenWidth()) > 1) {
				GameContext.setScreenWidth(w);
				GameContext.setScreenHeight(h);
				GameContext.getScreen().onResize();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are ignored while crashed or loading, except that a release or cancel clears the
		// pressed flag, and true is still returned so the gesture stream keeps arriving.
		if(GameContext.getGameLogic().getState() != GameState.CRASH && GameContext.getGameLogic().getState() != GameState.LOADING_MODEL && GameContext.getGameLogic().getState() != GameState.LOADING_TEXTURE) {
			
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
	
				final float x = event.getX();
				final float y = event.getY();
				// A true result from onTouchDown means the screen consumed the touch, so pressed
				// stays false.
				if (!GameContext.getScreen().onTouchDown(x, y) && GameContext.getGameLogic().getState() != GameState.PAUSE) {
					GameContext.pressed = true;
				}
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
	
				final float x = event.getX();
				final float y = event.getY();
				GameContext.getScreen().onTouchMove(x, y);
	
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				final float x = event.getX();
				final float y = event.getY();
				GameContext.getScreen().onTouchUp(x, y);
			}
		}
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			GameContext.pressed = false;
		}

		return true;
	}

}
