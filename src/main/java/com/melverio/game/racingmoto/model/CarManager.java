package com.melverio.game.racingmoto.model;

import com.melverio.game.racingengine.Racing;
import com.melverio.game.racingengine.core.Object3d;
import com.melverio.game.racingengine.core.Object3dGroup;
import com.melverio.game.racingengine.core.texture.Texture;
import com.melverio.game.racingengine.math.FastMath;
import com.melverio.game.racingengine.math.Vector3f;
import com.melverio.game.racingengine.physics.collision.CollManager;
import com.melverio.game.racingmoto.global.CollectionData;
import com.melverio.game.racingmoto.global.Level;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The traffic: one model car per CarType, cloned into the cars a level asks for (carCount[i] cars of
 * the i-th type).
 */
public class CarManager {

	public enum CarType {
		CAR(50f, "car_red", "car_blue"),
		VAN(80f, "van_white", "van_green"),
		TRUCK(110f, "truck_orange", "truck_purple");

		final float height;
		public final String[] textures;

		CarType(float height, String... textures) {
			this.height = height;
			this.textures = textures;
		}
	}

	/** The speed of each lane's traffic, drawn by the first car placed in it; 0 = not drawn yet. */
	public static float[] LaneVelocitys = new float[3];
	/** Lane centres are -TrafficLaneWidth, 0 and TrafficLaneWidth: the road split in three. */
	public static float TrafficLaneWidth = (CollectionData.RoadRight - CollectionData.RoadLeft) / 3f;
	/** How far beyond the first row the cars of a new race spread. */
	public static float CarDistribution = 3000f;

	// a car this far behind the rider goes back in front; one this near ahead may change lane
	private static final float BEHIND = 1000f, TURN_AHEAD = 2500f;

	public final ArrayList<Car> cars = new ArrayList<Car>();
	private final Car[] _models = new Car[CarType.values().length];
	private CollManager _collManager;
	private final Vector3f _v = new Vector3f();

	public CarManager() {
		Texture shadow = Racing.textureManager.getTexture("shadow");
		for (CarType type : CarType.values()) {
			float w = CollectionData.CarOBBWidth, l = CollectionData.CarOBBHeight, h = type.height;
			Object3dGroup group = new Object3dGroup();
			Object3d under = new Object3d("qiche_yingzi", w + 10f, l + 10f, 1f);
			under.setTexture(shadow);
			group.add(under);
			// Car takes the body as object 1; the tail lights sit at the rear (+y), left is +x
			Object3d body = new Object3d("qiche_cheshen", w, l, h);
			group.add(body);
			group.add(new Object3d("qiche_weideng_L", w / 2f - 8f, l / 2f, h * 0.7f, 12f, 4f, 8f));
			group.add(new Object3d("qiche_weideng_R", -w / 2f + 8f, l / 2f, h * 0.7f, 12f, 4f, 8f));
			Car car = new Car(group, body);
			car.type = type;
			car.textures = new Texture[type.textures.length];
			for (int i = 0; i < type.textures.length; i++) {
				car.textures[i] = Racing.textureManager.getTexture(type.textures[i]);
			}
			_models[type.ordinal()] = car;
		}
	}

	/** A new race: no cars, lane speeds drawn again, collisions in the given manager. */
	public void reset(CollManager collManager) {
		cars.clear();
		Arrays.fill(LaneVelocitys, 0f);
		_collManager = collManager;
	}

	/** Adds cars until each type has the level's count of them. */
	public void addCars(Level level) {
		for (CarType type : CarType.values()) {
			int count = 0;
			for (Car car : cars) {
				if (car.type == type) {
					count++;
				}
			}
			for (; count < level.carCount[type.ordinal()]; count++) {
				Car car = _models[type.ordinal()].clone();
				car.buildCollObject(_collManager);
				car.locate(Car.CarLocateMode.INIT);
				cars.add(car);
			}
		}
	}

	/**
	 * Moves the cars for the rider at riderY: a car nearing the rider may change lane once, one that
	 * falls behind goes back in front. Returns how many cars the rider has newly passed.
	 */
	public int update(float riderY, float turnProbability) {
		int passed = 0;
		for (Car car : cars) {
			car.update();
			float y = car.mBindObject.StateM.GetT(_v).y;
			if (y - riderY > BEHIND) {
				car.locate(Car.CarLocateMode.FRONT);
			} else if (!car.scoreAdded && y - riderY > (CollectionData.CarOBBHeight + CollectionData.MotoOBBHeight) / 2f) {
				car.scoreAdded = true;
				passed++;
			} else if (car.turnEnabled && !car.turnTested && riderY - y < TURN_AHEAD) {
				car.turnTested = true;
				if (FastMath.nextRandomFloat() < turnProbability) {
					// the outer lanes can only turn inwards
					int lane = car.getTrafficLane();
					if (lane == 0 || lane == 1 && FastMath.nextRandomFloat() < 0.5f) {
						car.turnLeft();
					} else {
						car.turnRight();
					}
				}
			}
		}
		return passed;
	}
}
