package com.melverio.game.racingengine.physics.collision;

import com.melverio.game.racingengine.math.Vector3f;

/**
 * An axis-aligned box on the road plane (x across, y along), of a fixed size around a position.
 */
public class AABB {
	public final Vector3f center = new Vector3f();
	public final float width, height;

	public AABB(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public void setPostion(Vector3f position) {
		center.set(position);
	}

	public boolean overlaps(AABB o) {
		return Math.abs(center.x - o.center.x) * 2f < width + o.width
				&& Math.abs(center.y - o.center.y) * 2f < height + o.height;
	}
}
