package com.melverio.game.racingmoto.model;

import com.melverio.game.racingengine.core.Object3d;
import com.melverio.game.racingengine.core.Object3dGroup;
import com.melverio.game.racingengine.core.system.Time;
import com.melverio.game.racingengine.core.texture.Texture;
import com.melverio.game.racingengine.math.Vector3f;
import com.melverio.game.racingengine.physics.collision.CollObject;
import com.melverio.game.racingmoto.global.CollectionData;
import com.melverio.game.racingmoto.global.Level;
import com.melverio.game.racingmoto.global.Shared;

/**
 * The rider's motorbike, at x across the road and -Shared.offset along it, speed in km/h as the
 * cars' speeds.
 */
public class Moto {

	// km/h gained or lost per second; road units per second per m/s2 of sideways tilt
	private static final float SPEED_UP = 15f, SLOW_DOWN = 20f, STEER = 60f;

	public final Object3dGroup model = new Object3dGroup();
	public final CollObject<Car> collObject;
	public float x, speed;
	public boolean crashed;
	private final Object3d _body;
	private final Vector3f _position = new Vector3f();

	public Moto() {
		_body = new Object3d("moto", CollectionData.MotoOBBWidth, CollectionData.MotoOBBHeight, 90f);
		model.add(_body);
		// its node stays null, so Car's callbacks pass over the rider
		collObject = new CollObject<Car>(CollectionData.MotoAABBWidth, CollectionData.MotoAABBHeight,
				CollectionData.MotoOBBWidth, CollectionData.MotoOBBHeight) {
			@Override
			public void update() {
				AABB.setPostion(_position);
				OBB.transform(model.StateM);
			}

			@Override
			public void callbackOBB(CollObject<Car> A, CollObject<Car> B) {
				crashed = true;
			}
		};
	}

	public void setTexture(Texture texture) {
		_body.setTexture(texture);
	}

	public void reset(float speed) {
		x = 0f;
		this.speed = speed;
		crashed = false;
		place();
	}

	/** Speeds up towards the level's maximum while the throttle is held, else slows towards its minimum. */
	public void update(boolean throttle, float tilt, Time time, Level level) {
		float target = throttle ? level.maxVelocity : level.minVelocity;
		float step = (target > speed ? SPEED_UP : SLOW_DOWN) * time.getSeconds();
		speed = Math.abs(target - speed) <= step ? target : speed + Math.signum(target - speed) * step;
		// tilting left (x reading up) steers to the rider's left, +x
		x = Math.max(CollectionData.RoadLeft, Math.min(CollectionData.RoadRight, x + tilt * STEER * time.getSeconds()));
		// km/h * hours = km; * 1000 m * 100 road units, as Car moves
		Shared.offset += speed * time.getHours() * 100000f;
		place();
	}

	private void place() {
		_position.set(x, -Shared.offset, 0f);
		model.StateM.setT(_position);
	}
}
