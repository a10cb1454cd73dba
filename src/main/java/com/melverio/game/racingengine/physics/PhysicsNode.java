package com.melverio.game.racingengine.physics;

/**
 * A body the collision system can bind to a CollObject (CollObject.bindNode).
 */
public class PhysicsNode {
}
