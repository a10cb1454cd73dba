/*
 * Renders Car objects through BaseActivity.Renderer with a Game whose update moves each car and
 * then the CollManager, and whose draw draws each car's bound object. setUp fills the static
 * Racing fields, registers the textures the cars use, sets level L0 and zeroes every lane velocity
 * before each test. frame advances the shadow clock by 33 ms and then draws one frame, so each
 * update sees the same time step. The tests check a lane change and a slowdown from AABB contact.
 */
package com.melverio.game.racingengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melverio.game.racingengine.core.Object3d;
import com.melverio.game.racingengine.core.Object3dGroup;
import com.melverio.game.racingengine.core.texture.TextureManager;
import com.melverio.game.racingengine.math.Vector3f;
import com.melverio.game.racingengine.physics.collision.CollManager;
import com.melverio.game.racingmoto.GameManager;
import com.melverio.game.racingmoto.global.Levels;
import com.melverio.game.racingmoto.model.Car;
import com.melverio.game.racingmoto.model.CarManager;
import com.melverio.game.racingmoto.model.CarState;
import com.melverio.stub.StandInGL10;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/** Cars driven by the engine: frames through the renderer, collisions through CollManager. */
@RunWith(RobolectricTestRunner.class)
public class CarTrafficTest {

	private final ArrayList<Car> cars = new ArrayList<Car>();
	private final CollManager collisions = new CollManager();
	private final BaseActivity.Renderer renderer = new BaseActivity.Renderer();
	private final StandInGL10 gl = new StandInGL10();

	@Before
	public void setUp() {
		// Racing.textureManager and Racing.game are static, so each test sets them again.
		Racing.textureManager = new TextureManager(RuntimeEnvironment.getApplication());
		Racing.textureManager.registerTexture("chedeng_hong");
		Racing.textureManager.registerTexture("9ee61e203fcf");
		GameManager.CurrentLevel.set(Levels.L0);
		Arrays.fill(CarManager.LaneVelocitys, 0f);
		Racing.game = new Game() {
			@Override
			public void update() {
				for (Car car : cars) {
					car.update();
				}
				collisions.update();
			}

			@Override
			public void draw(GL10 gl) {
				for (Car car : cars) {
					car.mBindObject.draw(gl);
				}
			}
		};
	}

	@Test
	public void aCarToldToTurnLeftEndsCentredInTheNextLane() {
		Car car = car(0, -5000f);
		frame();
		car.turnLeft();
		for (int i = 0; i < 300 && car.getState() != CarState.GearNormal; i++) {
			frame();
		}
		assertEquals(CarState.GearNormal, car.getState());
		assertEquals(1, car.getTrafficLane());
		float x = position(car).x, y = position(car).y;
		// Lane 1 is centred at x = (1 - 1) * width = 0, with up to 3 units of error allowed.
		assertEquals(0f, x, 3f);
		frame();
		// Once the turn is over, x stays put while y keeps falling with the -60 velocity.
		assertEquals(x, position(car).x, 0.01f);
		assertTrue(position(car).y < y);
	}

	@Test
	public void theCarBehindInAABBContactSlowsDown() {
		// Both cars are in lane 1; the one ahead is 200 units further along negative y.
		Car behind = car(1, -1000f), ahead = car(1, -1200f);
		frame();
		float behindY = position(behind).y, aheadY = position(ahead).y;
		frame();
		// The car behind covers less distance in the frame than the one ahead.
		assertTrue(behindY - position(behind).y < aheadY - position(ahead).y);
		assertEquals(1, behind.AABBTouchLane);
	}

	/** A car with the parts Car looks for, at y in the lane (0, 1, 2 from -x to +x) at 60 km/h. */
	private Car car(int lane, float y) {
		Object3dGroup group = new Object3dGroup();
		group.add(new Object3d("shadow", 80f, 195f, 1f));
		Object3d body = new Object3d("body", 70f, 185f, 50f);
		group.add(body);
		group.add(new Object3d("qiche_weideng_L", 27f, 92f, 35f, 12f, 4f, 8f));
		group.add(new Object3d("qiche_weideng_R", -27f, 92f, 35f, 12f, 4f, 8f));
		Car car = new Car(group, body);
		// The lane centre is at x = (lane - 1) * TrafficLaneWidth: lane 0 at -width, lane 1 at 0,
		// lane 2 at +width.
		Vector3f at = new Vector3f((lane - 1) * CarManager.TrafficLaneWidth, y, 0f);
		// locate is repeated until the car reports the lane asked for; if it never does, this loop
		// does not end.
		do {
			car.locate(Car.CarLocateMode.INIT, false, at, new Vector3f(0f, -60f, 0f));
		} while (car.getTrafficLane() != lane);
		// Registers the car with this test's CollManager, which Game.update steps after the cars.
		car.buildCollObject(collisions);
		cars.add(car);
		return car;
	}

	private void frame() {
		// A fixed 33 ms step on the shadow clock, so every frame covers the same time.
		ShadowSystemClock.advanceBy(Duration.ofMillis(33));
		renderer.onDrawFrame(gl);
	}

	private Vector3f position(Car car) {
		return car.mBindObject.StateM.GetT(new Vector3f());
	}
}
