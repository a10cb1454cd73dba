/*
 * Drives the race as a state machine. update() goes from texture loading through model building to
 * the menu; startGame() enters PLAYING; a crash leads through CRASH to GAME_OVER; pause() and
 * resume() toggle PAUSE. In PLAYING each frame steps the moto, derives the distance, moves the
 * cars, runs collisions, scores passes, switches the engine loop and raises the level. The
 * accelerometer steers through _tilt, and a saved flag decides whether a race is the tutorial.
 */
package com.melverio.game.racingmoto;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import com.melverio.game.racingengine.Game;
import com.melverio.game.racingengine.Racing;
import com.melverio.game.racingengine.core.Object3d;
import com.melverio.game.racingengine.core.system.Time;
import com.melverio.game.racingengine.physics.collision.CollManager;
import com.melverio.game.racingengine.sound.SoundType;
import com.melverio.game.racingmoto.global.CollectionData;
import com.melverio.game.racingmoto.global.GameState;
import com.melverio.game.racingmoto.global.Level;
import com.melverio.game.racingmoto.global.Levels;
import com.melverio.game.racingmoto.global.Pages;
import com.melverio.game.racingmoto.global.Shared;
import com.melverio.game.racingmoto.global.Sounds;
import com.melverio.game.racingmoto.model.Car;
import com.melverio.game.racingmoto.model.CarManager;
import com.melverio.game.racingmoto.model.Moto;
import com.melverio.game.racingmoto.widget.panel.TutorialPanel;

import javax.microedition.khronos.opengles.GL10;

/**
 * Runs the race. The GL thread calls update() and draw(); the UI thread calls the menu's actions,
 * so both sides lock this object.
 */
public class GameManager extends Game implements SensorEventListener {

	public static final int MOTO_COUNT = 3;
	/** The level being played, a copy of one of Levels. */
	public static Level CurrentLevel = new Level();

	// km ridden on each level of ALL_LEVELS before the next one, and in the tutorial
	private static final float LEVEL_RANGE = 1f, TUTORIAL_RANGE = 0.5f;
	private static final float CRASH_SECONDS = 1.5f;
	private static final String TUTORIAL_DONE = "tutorial_done";

	private final Context _context;
	private final SharedPreferences _prefs;
	/**
	 * Volatile so getGameState(), which takes no lock, sees the latest state.
	 */
	private volatile GameState _state = GameState.LOADING_TEXTURE;
	CarManager _carManager;
	Moto _moto;
	private Object3d _road;
	private CollManager _collManager;
	private int _motoIndex, _level;
	private boolean _tutorial;
	private float _tilt, _nextLevelRange, _crashSeconds;
	private SoundType _gear;

	// the pages post the activity's UI codes through GameActivity.INSTANCE.handler
	public GameManager(Context context, Handler handler) {
		_context = context;
		_prefs = context.getSharedPreferences(Shared.TAG, Context.MODE_PRIVATE);
	}

	public GameState getGameState() {
		return _state;
	}

	public void registerTextures() {
		// Must run before the textures are loaded, since TextureManager.load uploads only
		// registered names; a name listed twice keeps one entry.
		String[] names = { "road", "shadow", "chedeng_hong", "9ee61e203fcf" };
		for (String name : names) {
			Racing.textureManager.registerTexture(name);
		}
		for (CarManager.CarType type : CarManager.CarType.values()) {
			for (String name : type.textures) {
				Racing.textureManager.registerTexture(name);
			}
		}
		for (int i = 0; i < MOTO_COUNT; i++) {
			Racing.textureManager.registerTexture("moto_" + i);
		}
	}

	public void registerSensorListener() {
		SensorManager sensors = (SensorManager) _context.getSystemService(Context.SENSOR_SERVICE);
		sensors.registerListener(this, sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
	}

	public void unregisterSensorListener() {
		((SensorManager) _context.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// values[0] is the acceleration along the device's x axis; play() passes it to the moto as
		// steering.
		_tilt = event.values[0];
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/** The first race is the tutorial, on Levels.TUTORIAL; later ones start on ALL_LEVELS[0]. */
	public synchronized void startGame() {
		// The flag is saved as true only when the tutorial ends in play(), so every race until
		// then starts as the tutorial.
		_tutorial = !_prefs.getBoolean(TUTORIAL_DONE, false);
		Shared.offset = 0f;
		Shared.range = 0f;
		Shared.score = 0f;
		Shared.acceleration = false;
		// A fresh collision manager each race drops the previous race's shapes; this needs the
		// moto and car manager that LOADING_MODEL builds.
		_collManager = new CollManager();
		_collManager.addCollObject(_moto.collObject);
		_carManager.reset(_collManager);
		// Starting at -1 makes nextLevel() land on ALL_LEVELS[0], now or when the tutorial ends.
		_level = -1;
		if (_tutorial) {
			CurrentLevel.set(Levels.TUTORIAL);
			_nextLevelRange = TUTORIAL_RANGE;
		} else {
			nextLevel();
		}
		_moto.reset(CurrentLevel.minVelocity);
		Shared.speed = (int) _moto.speed;
		_state = GameState.PLAYING;
		Shared.menuManager().showPage(_tutorial ? Pages.GAME_TUTORIAL_PAGE : Pages.GAME_PANEL_PAGE);
	}

	private void nextLevel() {
		_level++;
		CurrentLevel.set(Levels.ALL_LEVELS[_level]);
		_carManager.addCars(CurrentLevel);
		// The next change is one km further on; after the tutorial ends at range 0.5 it is due at
		// 1.5.
		_nextLevelRange = Shared.range + LEVEL_RANGE;
	}

	public synchronized void pause() {
		if (_state == GameState.PLAYING) {
			_state = GameState.PAUSE;
			stopEngine();
			Shared.menuManager().showPage(Pages.GAME_PAUSE_PANEL_PAGE);
		}
	}

	public synchronized void resume() {
		if (_state == GameState.PAUSE) {
			_state = GameState.PLAYING;
		}
	}

	public synchronized void returnMenu() {
		stopEngine();
		_state = GameState.GAME_MENU;
		Shared.menuManager().showPage(Pages.GAME_MENU_PAGE);
	}

	public synchronized void selectMoto() {
		_state = GameState.SELECT_MOTO;
		Shared.menuManager().showPage(Pages.SELECT_MOTO_PAGE);
	}

	public synchronized void setMoto(int index) {
		_motoIndex = index;
		// index must be below MOTO_COUNT; any other name was never registered and getTexture
		// returns null.
		_moto.setTexture(Racing.textureManager.getTexture("moto_" + index));
	}

	public int getMoto() {
		return _motoIndex;
	}

	// throttle let go, gear loop silent
	private void stopEngine() {
		Shared.acceleration = false;
		// Clearing _gear makes the next play() frame start a gear loop again.
		_gear = null;
		GameActivity.stopAllSound();
	}

	@Override
	public synchronized void update() {
		switch (_state) {
		case LOADING_TEXTURE:
			// the renderer has loaded the textures before the first frame
			Shared.menuManager().showPage(Pages.LOADING_PAGE);
			_state = GameState.LOADING_MODEL;
			break;
		case LOADING_MODEL:
			// The road is 60 wider than RoadLeft..RoadRight, runs 20000 along y from -18000 to
			// 2000, and is 2 thick with its top at z 0.
			_road = new Object3d("road", 0f, -8000f, -1f, CollectionData.RoadRight - CollectionData.RoadLeft + 60f, 20000f, 2f);
			_road.setTexture(Racing.textureManager.getTexture("road"));
			_carManager = new CarManager();
			_moto = new Moto();
			setMoto(_motoIndex);
			returnMenu();
			break;
		case PLAYING:
			// While the tutorial panel is paused, the race freezes but the menus still update.
			if (!TutorialPanel.Paused) {
				play(getDeltaTime());
			}
			break;
		case CRASH:
			_crashSeconds += getDeltaTime().getSeconds();
			// With frames of 16 ms it takes 94 frames (1.504 s) before GAME_OVER shows.
			if (_crashSeconds >= CRASH_SECONDS) {
				_state = GameState.GAME_OVER;
				Shared.menuManager().showPage(Pages.GAME_OVER_PAGE);
			}
			break;
		default:
			break;
		}
		Shared.menuManager().update();
	}

	private void play(Time time) {
		_moto.update(Shared.acceleration, _tilt, time, CurrentLevel);
		Shared.speed = (int) _moto.speed;
		// 100000 offset units make one km of range; offset 150000 gives range 1.5.
		Shared.range = Shared.offset / 100000f;
		int passed = _carManager.update(-Shared.offset, CurrentLevel.turnProbability);
		_collManager.update();
		if (_moto.crashed) {
			stopEngine();
			GameActivity.playSound(Sounds.CrashShort);
			_crashSeconds = 0f;
			_state = GameState.CRASH;
			return;
		}
		for (int i = 0; i < passed; i++) {
			// a pass is worth the speed it was made at
			Shared.score += Shared.speed;
			GameActivity.playSound(Sounds.Overtake);
		}
		// Accelerating below maxVelocity revs up, coasting above minVelocity revs down, and at
		// either limit the normal loop runs.
		SoundType gear = Shared.acceleration
				? (_moto.speed < CurrentLevel.maxVelocity ? Sounds.GearUpLoop : Sounds.GearNormalLoop)
				: (_moto.speed > CurrentLevel.minVelocity ? Sounds.GearDownLoop : Sounds.GearNormalLoop);
		// Playing only on a change keeps the loop from restarting every frame.
		if (gear != _gear) {
			_gear = gear;
			GameActivity.playSound(gear);
		}
		// On the last level this check never passes, so the race stays on it.
		if (Shared.range >= _nextLevelRange && _level + 1 < Levels.ALL_LEVELS.length) {
			if (_tutorial) {
				_tutorial = false;
				_prefs.edit().putBoolean(TUTORIAL_DONE, true).apply();
				GameActivity.playSound(Sounds.TutorialEnd);
				Shared.menuManager().showPage(Pages.GAME_PANEL_PAGE);
			}
			nextLevel();
		}
	}

	@Override
	public synchronized void draw(GL10 gl) {
		// Until LOADING_MODEL builds the moto, only the 2D pages are drawn.
		if (_moto != null) {
			Racing.graphics.set3D(gl, 45f, 10f, 10000f);
			// camera 600 behind the rider and 300 up, looking ahead (-y, z up) and a little down
			gl.glRotatef(-80f, 1f, 0f, 0f);
			gl.glRotatef(180f, 0f, 0f, 1f);
			gl.glTranslatef(0f, Shared.offset - 600f, -300f);
			gl.glPushMatrix();
			// This undoes the Shared.offset part of the camera translation, so the road gets a net
			// shift of (0, -600, -300) whatever Shared.offset is.
			gl.glTranslatef(0f, -Shared.offset, 0f);
			_road.draw(gl);
			gl.glPopMatrix();
			// Cars are hidden behind the menu and moto selection pages.
			if (_state != GameState.GAME_MENU && _state != GameState.SELECT_MOTO) {
				for (Car car : _carManager.cars) {
					car.mBindObject.draw(gl);
				}
			}
			_moto.model.draw(gl);
		}
		Racing.graphics.set2D(gl);
		Shared.menuManager().draw(gl);
	}

	@Override
	public void resize() {
		Shared.menuManager().resize();
	}
}
