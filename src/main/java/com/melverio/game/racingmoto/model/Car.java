package com.melverio.game.racingmoto.model;

import com.melverio.game.racingengine.Racing;
import com.melverio.game.racingengine.core.Object3d;
import com.melverio.game.racingengine.core.Object3dGroup;
import com.melverio.game.racingengine.core.system.Time;
import com.melverio.game.racingengine.core.texture.Texture;
import com.melverio.game.racingengine.math.FastMath;
import com.melverio.game.racingengine.math.Matrix4f;
import com.melverio.game.racingengine.math.Vector3f;
import com.melverio.game.racingengine.physics.PhysicsNode;
import com.melverio.game.racingengine.physics.collision.CollManager;
import com.melverio.game.racingengine.physics.collision.CollObject;
import com.melverio.game.racingmoto.GameManager;
import com.melverio.game.racingmoto.global.CollectionData;
import com.melverio.game.racingmoto.global.Shared;

/**
 * A traffic car: a physics node tied to a 3D group whose state matrix is changed every frame, with
 * taillights that signal turns and braking. locate places the car in one of three lanes and resets
 * its state. update then either moves it straight or steps it through a two-phase lane change
 * started by turnLeft or turnRight. The collision object built by buildCollObject changes the
 * speeds of overlapping cars. The static scratch vectors and matrices are shared by every car and
 * overwritten on each use, so their contents hold only within one call.
 */
public class Car extends PhysicsNode implements Cloneable {
    
	// static temporaries shared by all cars
	static Matrix4f RM = new Matrix4f();
	static Vector3f RV = new Vector3f();
	static Matrix4f TM = new Matrix4f();
	static Vector3f TV = new Vector3f();
	static Vector3f DstTV = new Vector3f();
	static Vector3f GeomTV = new Vector3f();
	static Vector3f WorldVelocity = new Vector3f();
	
	
	// public enums
	public enum CarLocateMode {
		INIT, FRONT, BACK
	}
	
	// public vars
	public CollObject<Car> collObject;
	public CarManager.CarType type;
	public Texture[] textures = null;
	/**
	 * After a broad-box hit this is set to 4 and counts down once per update. While it is
	 * positive, a turn into lane AABBTouchLane is refused.
	 */
	public int AABBTouched = 0;
	public int AABBTouchLane = -1;
	public boolean scoreAdded = false;
	
	private CarState mState;
	private int trafficLane;
	/**
	 * Speed is stored as a negative y velocity. gearUp makes it more negative (faster) and
	 * gearDown less negative.
	 */
	private Vector3f mVelocity = new Vector3f(0f, -60f, 0f), mAcceleration = new Vector3f();
	/**
	 * Scales both the straight per-frame displacement and the turn pivot offset.
	 */
	private float mGeometryCoef = 100;
	private Matrix4f mTransformM = new Matrix4f();
	public Object3dGroup mBindObject;

	private Object3d mCarBody, mTaillightL, mTaillightR;
	private Texture mLightRedTex, mLightYellowTex;
	private int gearDownCount = 0;
	public boolean turnEnabled = true;
	public boolean turnTested = false;
	public boolean tobeRemove = false;
	
	// state vars
	boolean processOne = true;
	boolean turnDirty = true;
	
	// locate vars
	private float mFrontDistance = 3000f, mInitDistance = 2000f, mInitSpeed = 50f, mMinSpeed = 30f, mSpeedDistribute = 15f;
	/**
	 * Lane centre x positions. trafficLane indexes this array, from 0 to 2.
	 */
	private float[] trafficLaneXs = { -CarManager.TrafficLaneWidth, 0f, CarManager.TrafficLaneWidth };
	
	public Car(Object3dGroup group, Object3d carBody) {
		mBindObject = group;
		mCarBody = carBody;
		// The group must contain both named taillight objects.
		mTaillightL = group.getObject("qiche_weideng_L");
		mTaillightR = group.getObject("qiche_weideng_R");
		mLightRedTex = Racing.textureManager.getTexture("chedeng_hong");
		mLightYellowTex = Racing.textureManager.getTexture("9ee61e203fcf");
	}
	
	/**
	 * Scratch field written by the broad-box callback.
	 */
	float velDiff = 0f;
	
	public synchronized void update() {
		
		Time spanTime = Racing.game.getDeltaTime();
		// Recomputed every frame as three quarters of the level minimum, for example 60 gives 45,
		// so a value from setMinSpeed lasts only until the next update.
		mMinSpeed = GameManager.CurrentLevel.minVelocity / 4f * 3f;
		
		// A car marked for removal slows by 2 each frame until its speed falls to mMinSpeed.
		if (tobeRemove && mVelocity.y < -mMinSpeed) {
			mVelocity.y += 2f;
		}
		
		if (mState == CarState.TurnLeft) {
			mTaillightR.visible = false;
			mTaillightL.setTexture(mLightYellowTex);
			mTaillightL.visible = true;
			float TA;
			// First phase: steer toward +x until the car passes the boundary halfway to the next
			// lane, then count it in that lane. From lane 1 (x 0) this happens at
			// TrafficLaneWidth/2, and trafficLane becomes 2. The second phase steers back until x
			// reaches that lane's centre.
			if (processOne) {
				TA = 0.27925268f; // 16 degrees
				stepWithAngle(TA, spanTime);
				if (mBindObject.StateM.GetT(TV).x >= trafficLaneXs[trafficLane] + CarManager.TrafficLaneWidth / 2f) {
					processOne = false;
					trafficLane += 1;
				}
			} else {
				TA = -0.19198622f; // -11 degrees
				stepWithAngle(TA, spanTime);
				if (mBindObject.StateM.GetT(TV).x >= trafficLaneXs[trafficLane]) {
					resetAfterTurn();
				}
			}
		} else if (mState == CarState.TurnRight) {
			mTaillightR.setTexture(mLightYellowTex);
			mTaillightR.visible = true;
			mTaillightL.visible = false;
			float TA;
			// Mirror of the left turn toward -x: the boundary is half a lane below the current
			// centre, and trafficLane drops by one.
			if (processOne) {
				TA = -0.27925268f; // -16 degrees
				stepWithAngle(TA, spanTime);
				if (mBindObject.StateM.GetT(TV).x <= trafficLaneXs[trafficLane] - CarManager.TrafficLaneWidth / 2f) {
					processOne = false;
					trafficLane -= 1;
				}
			} else {
				TA = 0.19198622f; // 11 degrees
				stepWithAngle(TA, spanTime);
				if (mBindObject.StateM.GetT(TV).x <= trafficLaneXs[trafficLane]) {
					resetAfterTurn();
				}
			}
		} else {
			// Keeps the brake lights lit for 4 updates after gearDown.
			if (gearDownCount > 0) {
				gearDownCount--;
			} else {
				mTaillightL.visible = false;
				mTaillightR.visible = false;
			}
			// The velocity is scaled by elapsed hours, 1000 and mGeometryCoef, and the result is
			// appended to the state matrix as a translation.
			mVelocity.dot(spanTime.getHours() * 1000f * mGeometryCoef, WorldVelocity);
			mTransformM.setT(WorldVelocity);
			mBindObject.StateM.multiply(mTransformM);
		}
		if (AABBTouched > 0) {
			AABBTouched--;
		}
	}
	
	/**
	 * Ends a lane change. Resetting processOne and turnDirty lets the next turn start again from
	 * phase one.
	 */
	private void resetAfterTurn() {
		mTaillightR.visible = false;
		mTaillightL.visible = false;
		processOne = true;
		turnDirty = true;
		mState = CarState.GearNormal;
	}
	
	/**
	 * Advances the car along an arc. TV holds a pivot whose x is the turn radius,
	 * 1.8/tan(angle)×50, and whose sign follows the steering. The arc angle is the distance
	 * covered this frame divided by that radius, converted to degrees. For example, 16° gives a
	 * radius of about 314, so a frame covering 3.14 turns about 0.57°.
	 */
	private void stepWithAngle(float steerAngle, Time spanTime){
		// calculate coefficents
		TV.set(1.8f / FastMath.tan(steerAngle) * 50f, 1.8f, 0f);
		Vector3f tempV = Vector3f.getTemp();
		// turn angle in degrees
		float TA = (steerAngle / FastMath.abs(steerAngle))
				* mVelocity.dot(spanTime.getHours(), tempV).length() * 1000f / TV.length() * 57.295776f;
		Vector3f.releaseTemp(tempV);
		TV.dot(mGeometryCoef, GeomTV);
		mBindObject.StateM.MultT(GeomTV, DstTV);
		TM.setT(DstTV);
		RV.set(0, 0, TA);
		RM.setR(RV);
		
		// calculate the added matrix
		Matrix4f tmp = Matrix4f.getTemp();
		Matrix4f tmp2 = Matrix4f.getTemp();
		// T·R·T⁻¹ rotates the car about the pivot point DstTV rather than about the origin.
		Matrix4f.multiply(TM, RM, tmp);
		Matrix4f.invert(TM, tmp2);
		Matrix4f.multiply(tmp, tmp2, mTransformM);
		
		Matrix4f.releaseTemp(tmp);
		Matrix4f.releaseTemp(tmp2);
		
		// add the matrix to the state matrix
		mBindObject.StateM.multiply(mTransformM);
	}
	
	public void turnRight() {
		// Starts a turn toward lane trafficLane-1 unless a turn is already under way, or a car in
		// that lane touched this car within the last 4 updates.
		if ((AABBTouched <= 0 || AABBTouchLane != trafficLane - 1) && turnDirty) {
			mState = CarState.TurnRight;
			turnDirty = false;
		}
	}
	
	public void turnLeft() {
		// Same check as turnRight, but for the lane trafficLane+1.
		if ((AABBTouched <= 0 || AABBTouchLane != trafficLane + 1) && turnDirty) {
			mState = CarState.TurnLeft;
			turnDirty = false;
		}
	}
	
	public void locate(CarLocateMode mode) {
		locate(mode, false, null, null);
	}
	
	public void locate(CarLocateMode mode, boolean random) {
		locate(mode, random, null, null);
	}
	
	public synchronized void locate(CarLocateMode mode, boolean random, Vector3f translate, Vector3f velocity) {
		float y = 0;
		// A random lane from 0 to 2 is used for every mode. FRONT replaces it below.
		int indexX = (int) (FastMath.nextRandomFloat() * 3f);
		if (mode == CarLocateMode.FRONT) {
			// One index chooses both the lane (index % 3) and a row 200 units further ahead per
			// step (index / 3). For example, 17 gives lane 2 and y = -offset - 3000 - 1000.
			int index = FastMath.nextRandomInt(0, 44);
			y = -Shared.offset - mFrontDistance - (index / 3 * 200);
			indexX = index % 3;
		} else if (mode == CarLocateMode.INIT) {
			// INIT places the car between mInitDistance and mInitDistance plus CarDistribution
			// ahead of the offset. BACK leaves y at 0.
			y = -Shared.offset - mInitDistance - FastMath.nextRandomFloat() * CarManager.CarDistribution;
		}
		
		// 随机赋予汽车颜色纹理
		if (textures != null) {
			int textureIndex = (int) (FastMath.nextRandomFloat() * textures.length);
			mCarBody.setTexture(textures[textureIndex]);
		}
		trafficLane = indexX;
		// 设置默认参数
		mState = CarState.GearNormal;
		turnDirty = true;
		processOne = true;
		mTaillightL.setTexture(mLightYellowTex);
		mTaillightR.setTexture(mLightYellowTex);
		turnEnabled = true;
		turnTested = false;
		scoreAdded = false;
		
		// 设置速度向量
		if (velocity == null) {
			// 随机速度赋值
			if (CarManager.LaneVelocitys[trafficLane] != 0) {
				mVelocity.y = CarManager.LaneVelocitys[trafficLane];
			} else {
				mVelocity.y = -mInitSpeed - (mSpeedDistribute * (FastMath.nextRandomFloat() - 0.5f));
				CarManager.LaneVelocitys[trafficLane] = mVelocity.y;
			}
		} else {
			mVelocity.set(velocity);
		}
		// 设置位置坐标向量
		if (translate == null) {
			Vector3f tempV = Vector3f.getTemp();
			tempV.set(trafficLaneXs[indexX], y, 0);
			mTransformM.setT(tempV);
			Vector3f.releaseTemp(tempV);
		} else {
			mTransformM.setT(translate);
		}
		// Replaces the state matrix outright, which drops any rotation left from an earlier turn.
		mBindObject.StateM.set(mTransformM);
		
		// 设置车尾灯
		mTaillightL.visible = false;
		mTaillightR.visible = false;
	}
	
	public void gearUp(float delta) {
		mVelocity.y -= delta;
	}
	
	public void gearUp() {
		gearUp(2f);
	}
	
	public void gearDown(float delta) {
		// A negative delta is treated as its size, so callers may pass a signed difference. The
		// speed drops only while it is still above mMinSpeed.
		if (delta < 0) {
			delta = -delta;
		}
		if (mVelocity.y < -mMinSpeed) {
			mVelocity.y += delta;
		}
		gearDownCount = 4;
		mTaillightL.setTexture(mLightRedTex);
		mTaillightL.visible = true;
		mTaillightR.setTexture(mLightRedTex);
		mTaillightR.visible = true;
	}
	
	public void gearDown() {
		gearDown(2f);
	}

	/**
	 * Slows the car without lighting the taillights, and stops at half the level minimum instead
	 * of at mMinSpeed.
	 */
	public void gearDownWithOutLight() {
		if (mVelocity.y < -GameManager.CurrentLevel.minVelocity / 2f) {
			mVelocity.y += 2f;
		}
	}
	
	public void setInitSpeed(float s) { mInitSpeed = s; }
	public void setMinSpeed(float s) { mMinSpeed = s; }
	public CarState getState() { return mState; }
	public int getTrafficLane() { return trafficLane; }
	
	public void buildCollObject(CollManager collMng) {
		collObject = new CollObject<Car>(CollectionData.CarAABBWidth, CollectionData.CarAABBHeight,
				CollectionData.CarOBBWidth, CollectionData.CarOBBHeight) {
			
			@Override
			public void callbackAABB(CollObject<Car> A, CollObject<Car> B) {
				// In the same lane, near-equal speeds (|velDiff| < 5) get a fixed 2 nudge.
				// Otherwise the braking car slows by a fifth of the difference. For example, A at
				// -70 and B at -50 gives velDiff 20, so A.gearDown(-4) brings A to -66.
				if (A.node == null || B.node == null) return ;
				Car.this.AABBTouched = 4;
				Car.this.AABBTouchLane = B.node.getTrafficLane();
				if (A.node.getTrafficLane() == B.node.getTrafficLane()) {
					velDiff = B.node.mVelocity.y - A.node.mVelocity.y;
					if (A.OBB.center.y >= B.OBB.center.y) {
						// A的中心点比B高，B车向后推，A车刹车
						if (velDiff < 5f && velDiff > -5f) {
							A.node.gearDown(2f);
							B.node.gearUp(2f);
						} else {
							A.node.gearDown(-velDiff / 5f);
						}
					} else {
						// A的中心点比B低，A车向后推，B车刹车
						if (velDiff < 5f && velDiff > -5f) {
							B.node.gearDown(2f);
							A.node.gearUp(2f);
						} else {
							B.node.gearDown(velDiff / 5f);
						}
					}
				} else if ((A.node.getState() == CarState.TurnLeft || A.node.getState() == CarState.TurnRight)) {
					// A车转向，使B车刹车
					if (A.OBB.center.y > B.OBB.center.y) {
						B.node.mVelocity.y = A.node.mVelocity.y - 3f;
					} else {
						B.node.mVelocity.y = A.node.mVelocity.y + 3f;
					}
				} else if ((B.node.getState() == CarState.TurnLeft || B.node.getState() == CarState.TurnRight)) {
					// B车转向，使A车刹车
					if (A.OBB.center.y > B.OBB.center.y) {
						A.node.mVelocity.y = B.node.mVelocity.y + 3f;
					} else {
						A.node.mVelocity.y = B.node.mVelocity.y - 3f;
					}
				}
			}
			
			@Override
			public void callbackOBB(CollObject<Car> A, CollObject<Car> B) {
				// On a real overlap, one car is set 20 slower than the other and the other is made
				// 3 faster. If that would drop below mMinSpeed, both are clamped: with B at -50
				// and mMinSpeed 45, A would become -30, so A is set to -45 and B to -65.
				if (A.node == null || B.node == null) return ;
				if (A.OBB.center.y >= B.OBB.center.y) {
					// A的中心点比B高，B车向后推，A车刹车
					A.node.mVelocity.y = B.node.mVelocity.y + 20f;
					B.node.mVelocity.y -= 3f;
					if (A.node.mVelocity.y > -mMinSpeed) {
						A.node.mVelocity.y = -mMinSpeed;
						B.node.mVelocity.y = -mMinSpeed - 20f;
					}
				} else {
					// A的中心点比B低，A车向后推，B车刹车
					B.node.mVelocity.y = A.node.mVelocity.y + 20f;
					A.node.mVelocity.y -= 3f;
					if (B.node.mVelocity.y > -mMinSpeed) {
						B.node.mVelocity.y = -mMinSpeed;
						A.node.mVelocity.y = -mMinSpeed - 20f;
					}
				}
			}
			
			@Override
			public void update() {
				Vector3f tmp = Vector3f.getTemp();
				AABB.setPostion(mBindObject.StateM.GetT(tmp));
				Vector3f.releaseTemp(tmp);
				OBB.transform(mBindObject.StateM);
			}
		};
		collObject.bindNode(this);
		collMng.addCollObject(collObject);
	}
	
	@Override
    public Car clone(){
		Object3dGroup group = mBindObject.clone();
		Object3d body = group.Objects.get(1);
		
		Car clone = new Car(group, body);
		clone.textures = new Texture[textures.length];
		System.arraycopy(textures, 0, clone.textures, 0, textures.length);
		clone.type = this.type;
		return clone;
    }

}
