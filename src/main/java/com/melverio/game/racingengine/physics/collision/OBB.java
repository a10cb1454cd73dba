package com.melverio.game.racingengine.physics.collision;

import com.melverio.game.racingengine.math.Matrix4f;
import com.melverio.game.racingengine.math.Vector3f;

/**
 * A box on the road plane of a fixed size (width along the body's x, height along its y), placed
 * and turned by a transform.
 */
public class OBB {
	public final Vector3f center = new Vector3f();
	public final float width, height;
	// unit axes of the box on the plane
	private float _xx = 1f, _xy = 0f, _yx = 0f, _yy = 1f;

	public OBB(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public void transform(Matrix4f m) {
		m.GetT(center);
		float lx = (float) Math.hypot(m.m[0], m.m[1]), ly = (float) Math.hypot(m.m[4], m.m[5]);
		_xx = m.m[0] / lx;
		_xy = m.m[1] / lx;
		_yx = m.m[4] / ly;
		_yy = m.m[5] / ly;
	}

	/** Separating axis test over the four box axes. */
	public boolean overlaps(OBB o) {
		return !separates(_xx, _xy, o) && !separates(_yx, _yy, o)
				&& !separates(o._xx, o._xy, o) && !separates(o._yx, o._yy, o);
	}

	private boolean separates(float ax, float ay, OBB o) {
		float d = Math.abs((o.center.x - center.x) * ax + (o.center.y - center.y) * ay);
		return d > radius(ax, ay) + o.radius(ax, ay);
	}

	// half the box's extent along the axis
	private float radius(float ax, float ay) {
		return (Math.abs(_xx * ax + _xy * ay) * width + Math.abs(_yx * ax + _yy * ay) * height) / 2f;
	}
}
