package com.melverio.game.racingengine.physics.collision;

/**
 * A node's collision shapes: a coarse AABB and a tight OBB. update() places them each frame;
 * the callbacks get this object as A and the other as B.
 */
public class CollObject<T> {

	public T node;
	public AABB AABB;
	public OBB OBB;

	public CollObject(float aabbWidth, float aabbHeight, float obbWidth, float obbHeight) {
		AABB = new AABB(aabbWidth, aabbHeight);
		OBB = new OBB(obbWidth, obbHeight);
	}

	public void bindNode(T node) {
		this.node = node;
	}

	public void update() {
	}

	/** The AABBs of A and B overlap. */
	public void callbackAABB(CollObject<T> A, CollObject<T> B) {
	}

	/** The OBBs of A and B overlap too. */
	public void callbackOBB(CollObject<T> A, CollObject<T> B) {
	}
}
