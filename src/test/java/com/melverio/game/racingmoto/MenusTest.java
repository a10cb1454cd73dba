package com.melverio.game.racingmoto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.melverio.api.scoreclient.widget.UsernameEdit;
import com.melverio.game.racingmoto.global.GameState;
import com.melverio.game.racingmoto.global.Shared;
import com.melverio.game.racingmoto.global.Sounds;
import com.melverio.game.racingmoto.tools.Frames;
import com.melverio.game.racingmoto.widget.panel.TutorialPanel;
import com.melverio.stub.StandInGL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The menus through GameActivity on a 480x800 screen (the designed one): touches at the buttons'
 * places, y down. Menu: start (240, 350), select (240, 460), sound (420, 60); race: pause (420, 60),
 * tutorial hint (240, 400); pause panel: resume (240, 350), menu (240, 460); select_moto: motorbike
 * i at (240, 240 + 110 i), back (240, 650); game over: menu (240, 550). One test runs on 960x1600.
 */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {

	private GameActivity _activity;

	private GameState menu() throws Exception {
		_activity = Frames.start();
		Frames.frames(_activity, 2);
		return Shared.gameManager().getGameState();
	}

	private GameState tap(float x, float y) throws Exception {
		Frames.tap(_activity, x, y);
		Frames.frames(_activity, 1);
		return Shared.gameManager().getGameState();
	}

	private GameState back() throws Exception {
		Frames.back(_activity);
		Frames.frames(_activity, 1);
		return Shared.gameManager().getGameState();
	}

	/** A race from the menu, past the tutorial's hint, ends with that score. */
	private void gameOver(float score) throws Exception {
		tap(240, 350);
		tap(240, 400);
		Shared.score = score;
		Shared.gameManager()._moto.crashed = true;
		Frames.frames(_activity, 60);
	}

	private boolean down(float x, float y) {
		Frames.touch(_activity, MotionEvent.ACTION_DOWN, x, y);
		boolean throttle = Shared.acceleration;
		Frames.touch(_activity, MotionEvent.ACTION_UP, x, y);
		return throttle;
	}

	@Test
	public void backAndTouchesReachEveryPage() throws Exception {
		assertEquals(GameState.GAME_MENU, menu());
		// Back on the menu: the exit dialog; cancel closes it
		back();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Frames.frames(_activity, 1);
		assertFalse(exit.isShowing());
		assertFalse(_activity.isFinishing());

		// the first race is the tutorial: its hint holds the race and Back does nothing
		assertEquals(GameState.PLAYING, tap(240, 350));
		assertTrue(TutorialPanel.Paused);
		assertEquals(GameState.PLAYING, back());
		assertTrue(TutorialPanel.Paused);
		tap(240, 400);
		assertFalse(TutorialPanel.Paused);
		// Back pauses, Back resumes on game_panel, whose button pauses
		assertEquals(GameState.PAUSE, back());
		assertEquals(GameState.PLAYING, back());
		assertEquals(GameState.PAUSE, tap(420, 60));
		assertEquals(GameState.PLAYING, tap(240, 350));
		back();
		assertEquals(GameState.GAME_MENU, tap(240, 460));

		// select_moto: a choice, Back and the back button return to the menu
		assertEquals(GameState.SELECT_MOTO, tap(240, 460));
		tap(240, 460);
		assertEquals(2, Shared.gameManager().getMoto());
		assertEquals(GameState.GAME_MENU, back());
		tap(240, 460);
		assertEquals(GameState.GAME_MENU, tap(240, 650));

		// quit from the exit dialog finishes the activity
		back();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Frames.frames(_activity, 1);
		assertTrue(_activity.isFinishing());
	}

	@Test
	public void aTouchOnAButtonIsNoThrottle() throws Exception {
		// on a 960x1600 screen the buttons are at twice their places
		_activity = Frames.start();
		Frames.renderer(_activity).onSurfaceChanged(new StandInGL10(), 960, 1600);
		Frames.frames(_activity, 2);
		assertFalse(down(480, 1600 - 900));
		assertEquals(GameState.PLAYING, Shared.gameManager().getGameState());
		assertFalse("the hint", down(480, 800));
		assertTrue(down(40, 1580));
		assertFalse("pause", down(840, 120));
		assertEquals(GameState.PAUSE, Shared.gameManager().getGameState());
	}

	@Test
	public void gameOverAsksTheNameAndShowsTheBanner() throws Exception {
		menu();
		gameOver(500);
		assertEquals(GameState.GAME_OVER, Shared.gameManager().getGameState());
		assertEquals(500, _activity.getSharedPreferences(Shared.TAG, Context.MODE_PRIVATE).getInt("best_score", 0));
		UsernameEdit edit = _activity.getUserNameEdit();
		assertEquals(View.VISIBLE, edit.getVisibility());
		assertEquals(View.VISIBLE, _activity.getAdView().getVisibility());

		edit.setText("");
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		Frames.frames(_activity, 1);
		assertEquals("an empty name is refused", View.VISIBLE, edit.getVisibility());
		edit.setText("Ann");
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		Frames.frames(_activity, 1);
		assertEquals(View.INVISIBLE, edit.getVisibility());
		assertEquals("Ann", _activity.getSharedPreferences("scoreclient", Context.MODE_PRIVATE).getString("username", null));

		// Back leads to the menu and takes the banner away
		assertEquals(GameState.GAME_MENU, back());
		assertEquals(View.INVISIBLE, _activity.getAdView().getVisibility());
		// and so does the game over page's button; a lower score keeps the best
		gameOver(200);
		assertEquals(500, _activity.getSharedPreferences(Shared.TAG, Context.MODE_PRIVATE).getInt("best_score", 0));
		assertEquals(View.VISIBLE, edit.getVisibility());
		assertEquals(GameState.GAME_MENU, tap(240, 550));
		assertEquals(View.INVISIBLE, edit.getVisibility());

		// dialog 1111 asks the name too: cancel submits none and hides the field, OK submits it
		gameOver(0);
		_activity.showDialog(1111);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Frames.frames(_activity, 1);
		assertEquals(View.INVISIBLE, edit.getVisibility());
		assertEquals("Ann", _activity.getSharedPreferences("scoreclient", Context.MODE_PRIVATE).getString("username", null));
		_activity.showDialog(1111);
		((EditText) shadowOf(dialog).getView()).setText("Bob");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Frames.frames(_activity, 1);
		assertEquals("Bob", _activity.getSharedPreferences("scoreclient", Context.MODE_PRIVATE).getString("username", null));
	}

	@Test
	public void soundOffSilencesPlaySound() throws Exception {
		menu();
		tap(420, 60);
		GameActivity.playSound(Sounds.Click);
		assertFalse(Frames.played(R.raw.snd_clicknormal));
		// on again, with its click
		tap(420, 60);
		assertTrue(Frames.played(R.raw.snd_clicknormal));
	}
}
