package com.melverio.game.racingmoto.tools;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.melverio.game.racingengine.sound.SoundFactory;
import com.melverio.game.racingengine.sound.SoundManager;
import com.melverio.game.racingmoto.GameActivity;
import com.melverio.game.racingmoto.R;
import com.melverio.game.racingmoto.global.Sounds;
import com.melverio.stub.StandInGL10;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

/**
 * Starts GameActivity as Android does and plays the GL thread's part, which Robolectric never runs:
 * the renderer that the engine set on the view gets the surface and the frames, drawn with the
 * stand-in GL10. Each frame advances the clock (and runs what the UI thread has due) by one step.
 */
public final class Frames {
	public static final int WIDTH = 480, HEIGHT = 800;
	public static final long FRAME_MS = 33;
	private static final StandInGL10 GL = new StandInGL10();
	/** The controller of the activity that start() built, for the lifecycle steps that follow. */
	public static ActivityController<GameActivity> controller;

	public static GameActivity start() throws Exception {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		if (sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
			shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		}
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		GameActivity activity = controller.get();
		GLSurfaceView.Renderer renderer = renderer(activity);
		renderer.onSurfaceCreated(GL, null);
		renderer.onSurfaceChanged(GL, WIDTH, HEIGHT);
		// the one SoundManager outlives a test: each test hears only its own sounds
		shadowOf(pool()).clearPlayed();
		return activity;
	}

	/** Whether the sound of that raw resource was played since start(). */
	public static boolean played(int rawId) throws Exception {
		return shadowOf(pool()).wasResourcePlayed(rawId);
	}

	private static SoundPool pool() throws Exception {
		Field field = SoundManager.class.getDeclaredField("_pool");
		field.setAccessible(true);
		return (SoundPool) field.get(SoundFactory.getInstance(RuntimeEnvironment.getApplication(), Sounds.ALL_SOUNDS));
	}

	public static GLSurfaceView.Renderer renderer(GameActivity activity) throws Exception {
		Field field = GLSurfaceView.class.getDeclaredField("mRenderer");
		field.setAccessible(true);
		return (GLSurfaceView.Renderer) field.get(activity.findViewById(R.id.glsurfaceview));
	}

	public static void frames(GameActivity activity, int count) throws Exception {
		GLSurfaceView.Renderer renderer = renderer(activity);
		for (int i = 0; i < count; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
			renderer.onDrawFrame(GL);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void touch(GameActivity activity, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		activity.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	public static void tap(GameActivity activity, float x, float y) {
		touch(activity, MotionEvent.ACTION_DOWN, x, y);
		touch(activity, MotionEvent.ACTION_UP, x, y);
	}

	public static void back(GameActivity activity) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** Tilts the device: x is the accelerometer's sideways reading. */
	public static void tilt(float x) {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] { x, 0f, 9.8f }).build());
	}
}
