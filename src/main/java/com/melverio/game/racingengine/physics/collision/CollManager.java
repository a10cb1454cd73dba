package com.melverio.game.racingengine.physics.collision;

import java.util.ArrayList;

/**
 * Each frame: every object updates its shapes, then each pair in AABB contact is told so (both
 * objects, each as A), and again through callbackOBB where the OBBs overlap as well.
 */
public class CollManager {

	private final ArrayList<CollObject<?>> _objects = new ArrayList<CollObject<?>>();

	public void addCollObject(CollObject<?> object) {
		_objects.add(object);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void update() {
		for (CollObject<?> object : _objects) {
			object.update();
		}
		for (int i = 0; i < _objects.size(); i++) {
			for (int j = i + 1; j < _objects.size(); j++) {
				CollObject a = _objects.get(i), b = _objects.get(j);
				if (a.AABB.overlaps(b.AABB)) {
					a.callbackAABB(a, b);
					b.callbackAABB(b, a);
					if (a.OBB.overlaps(b.OBB)) {
						a.callbackOBB(a, b);
						b.callbackOBB(b, a);
					}
				}
			}
		}
	}
}
