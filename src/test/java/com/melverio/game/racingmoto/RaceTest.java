/*
 * Drives whole races through GameActivity and Frames. Each test writes the tutorial_done
 * preference, launches the activity, steps through the two loading states to the menu and taps
 * start. It then feeds touches, tilts and Back, and checks the shared score, speed, offset and
 * game state after a set number of frames. A touch held at (240, 600) acts as the throttle.
 */
package com.melverio.game.racingmoto;

import static org.junit.Assert.*;

import android.view.MotionEvent;

import com.melverio.game.racingengine.math.Vector3f;
import com.melverio.game.racingmoto.global.CollectionData;
import com.melverio.game.racingmoto.global.GameState;
import com.melverio.game.racingmoto.global.Levels;
import com.melverio.game.racingmoto.global.Shared;
import com.melverio.game.racingmoto.model.Car;
import com.melverio.game.racingmoto.tools.Frames;
import com.melverio.game.racingmoto.widget.panel.TutorialPanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RaceTest {

	private GameActivity _activity;
	private GameManager _game;

	/** Starts the program and taps the menu's start button (centre 240,450 of the 480x800 design, y up). */
	private void startRace(boolean tutorialDone) throws Exception {
		// The preference is written before the launch so the race that follows sees it; commit
		// writes it at once.
		RuntimeEnvironment.getApplication().getSharedPreferences(Shared.TAG, 0).edit()
				.putBoolean("tutorial_done", tutorialDone).commit();
		_activity = Frames.start();
		_game = Shared.gameManager();
		// Frames.start runs no frame yet. Each frame then moves one loading step, so two frames
		// reach the menu.
		assertEquals(GameState.LOADING_TEXTURE, _game.getGameState());
		Frames.frames(_activity, 1);
		assertEquals(GameState.LOADING_MODEL, _game.getGameState());
		Frames.frames(_activity, 1);
		assertEquals(GameState.GAME_MENU, _game.getGameState());
		// Design y points up and touch y points down, so 450 in the design is 800 - 450 = 350 on
		// the screen.
		Frames.tap(_activity, 240, 800 - 450);
		assertEquals(GameState.PLAYING, _game.getGameState());
	}

	private void hold(boolean down) {
		Frames.touch(_activity, down ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, 240, 600);
	}

	@Test
	public void throttleSpeedsUpAndPassesCarsForScoreReleaseSlowsDown() throws Exception {
		startRace(true);
		assertEquals(2, _game._carManager.cars.size()); // Levels.L0: {0, 1, 1}
		Frames.tilt(9.8f); // to the edge, beside the outer lane's cars
		Frames.frames(_activity, 20);
		// Tilt returns to zero so the rider stays at the edge while the cars are placed.
		Frames.tilt(0f);
		// a car just passed, in the outer lane: it scores the speed once
		_game._carManager.cars.get(0).locate(Car.CarLocateMode.INIT, false,
				new Vector3f(CollectionData.RoadRight * 2f / 3f, -Shared.offset + 200f, 0f), new Vector3f(0f, -50f, 0f));
		Frames.frames(_activity, 1);
		// Without throttle the speed is 60, so one pass adds exactly 60.
		assertEquals(60, Shared.score, 0f);
		assertTrue(Frames.played(R.raw.snd_overtake));
		// a car fallen far behind goes back in front, unscored
		Car behind = _game._carManager.cars.get(1);
		behind.locate(Car.CarLocateMode.INIT, false,
				new Vector3f(0f, -Shared.offset + 1500f, 0f), new Vector3f(0f, -50f, 0f));
		Frames.frames(_activity, 1);
		// GetT fills the vector with the car's position. A y below -Shared.offset is the side the
		// blocking car of the crash test starts on, so the car has gone back in front.
		assertTrue(behind.mBindObject.StateM.GetT(new Vector3f()).y < -Shared.offset);
		Frames.frames(_activity, 10);
		// Ten more frames give no score for the moved car.
		assertEquals(60, Shared.score, 0f);
		hold(true);
		// About ten seconds of held throttle let the speed reach 100.
		Frames.frames(_activity, 300);
		assertTrue(Shared.acceleration);
		assertEquals(100, Shared.speed);
		assertEquals(GameState.PLAYING, _game.getGameState());
		assertTrue(Shared.score > 60);
		assertTrue(Frames.played(R.raw.snd_gearup_short));
		hold(false);
		// After release the speed drops below 100 within 30 frames and settles at 60 after 60
		// more.
		Frames.frames(_activity, 30);
		assertTrue(Shared.speed < 100);
		assertTrue(Frames.played(R.raw.snd_geardown));
		Frames.frames(_activity, 60);
		assertEquals(60, Shared.speed);
	}

	@Test
	public void tiltMovesTheRiderUpToTheRoadsEdges() throws Exception {
		startRace(true);
		// A tilt of 4 moves the rider right every frame, already past 0 after the first.
		Frames.tilt(4f);
		Frames.frames(_activity, 1);
		float x = _game._moto.x;
		Frames.frames(_activity, 1);
		assertTrue(_game._moto.x > x && x > 0f);
		Frames.frames(_activity, 60);
		// After 60 frames x is held exactly at RoadRight, not beyond it.
		assertEquals(CollectionData.RoadRight, _game._moto.x, 0f);
		// A full opposite tilt crosses the road within 40 frames and stops exactly at RoadLeft.
		Frames.tilt(-9.8f);
		Frames.frames(_activity, 40);
		assertEquals(CollectionData.RoadLeft, _game._moto.x, 0f);
	}

	@Test
	public void aCarInTheRidersPathEndsTheRaceInGameOver() throws Exception {
		startRace(true);
		// The car is put at x 0, 500 past -offset, where the rider is driving; 30 frames bring the
		// crash.
		_game._carManager.cars.get(0).locate(Car.CarLocateMode.INIT, false,
				new Vector3f(0f, -Shared.offset - 500f, 0f), new Vector3f(0f, -40f, 0f));
		Frames.frames(_activity, 30);
		assertEquals(GameState.CRASH, _game.getGameState());
		assertTrue(Frames.played(R.raw.snd_crash_short));
		// The offset must not change during the crash or after game over.
		float offset = Shared.offset;
		Frames.back(_activity); // Back does nothing while crashed
		Frames.frames(_activity, 50); // 1.5 s
		assertEquals(GameState.GAME_OVER, _game.getGameState());
		assertEquals(offset, Shared.offset, 0f);
	}

	@Test
	public void pauseAndResumeKeepTheRaceWhereItWas() throws Exception {
		startRace(true);
		hold(true);
		Frames.frames(_activity, 20);
		Frames.back(_activity);
		assertEquals(GameState.PAUSE, _game.getGameState());
		// Pausing drops the throttle even though the touch was never released.
		assertFalse(Shared.acceleration);
		float offset = Shared.offset, score = Shared.score;
		int speed = Shared.speed;
		// Sixty paused frames change none of offset, speed or score.
		Frames.frames(_activity, 60);
		assertEquals(offset, Shared.offset, 0f);
		assertEquals(speed, Shared.speed);
		assertEquals(score, Shared.score, 0f);
		Frames.back(_activity);
		assertEquals(GameState.PLAYING, _game.getGameState());
		Frames.frames(_activity, 2);
		assertTrue(Shared.offset > offset);
	}

	@Test
	public void theFirstRaceIsTheTutorialAndLaterOnesStartAtOnce() throws Exception {
		startRace(false);
		assertTrue(TutorialPanel.Paused);
		// The tutorial race starts with no cars.
		assertEquals(0, _game._carManager.cars.size());
		Frames.frames(_activity, 30);
		assertEquals(0f, Shared.offset, 0f); // the hint holds the race
		Frames.tap(_activity, 240, 400); // on the hint
		assertFalse(TutorialPanel.Paused);
		Frames.tilt(9.8f); // to the edge, beside the outer lane's cars
		hold(true);
		// Frames run one at a time until cars appear. The cap of 1000 ends the loop if they never
		// do, and the asserts below then fail.
		for (int i = 0; i < 1000 && _game._carManager.cars.isEmpty(); i++) {
			Frames.frames(_activity, 1);
		}
		// When the cars appear, the tutorial is over: range is near 0.5, the end sound has played
		// and tutorial_done is saved. The level is also back to level 0's minimum velocity, with
		// its two cars.
		assertEquals(0.5f, Shared.range, 0.01f);
		assertTrue(Frames.played(R.raw.snd_tutorial_end));
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences(Shared.TAG, 0).getBoolean("tutorial_done", false));
		assertEquals(Levels.ALL_LEVELS[0].minVelocity, GameManager.CurrentLevel.minVelocity, 0f);
		assertEquals(2, _game._carManager.cars.size());
		hold(false);
		// returnMenu goes to the menu without Back. With tutorial_done now true, the next start
		// shows no hint.
		_game.returnMenu();
		Frames.tap(_activity, 240, 800 - 450);
		assertEquals(GameState.PLAYING, _game.getGameState());
		assertFalse(TutorialPanel.Paused);
		assertEquals(2, _game._carManager.cars.size());
	}
}
