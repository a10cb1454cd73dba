/*
 * Draws a list of Object3d meshes under one shared transform, StateM; clone() copies the list so
 * each copy can move, hide or retexture its objects separately.
 */
package com.melverio.game.racingengine.core;

import com.melverio.game.racingengine.math.Matrix4f;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Objects drawn together under one transform, StateM.
 */
public class Object3dGroup {

	public ArrayList<Object3d> Objects = new ArrayList<Object3d>();
	public Matrix4f StateM = new Matrix4f();

	public void add(Object3d object) {
		Objects.add(object);
	}

	/**
	 * Returns the first object with an equal name, or null if none matches.
	 */
	public Object3d getObject(String name) {
		for (Object3d object : Objects) {
			if (object.name.equals(name)) {
				return object;
			}
		}
		return null;
	}

	/** Same meshes in the same order, own textures, visibility and StateM. */
	@Override
	public Object3dGroup clone() {
		Object3dGroup group = new Object3dGroup();
		for (Object3d object : Objects) {
			group.add(new Object3d(object));
		}
		group.StateM.set(StateM);
		return group;
	}

	public void draw(GL10 gl) {
		// Push and pop confine StateM to this group's objects.
		gl.glPushMatrix();
		gl.glMultMatrixf(StateM.m, 0);
		for (Object3d object : Objects) {
			object.draw(gl);
		}
		gl.glPopMatrix();
	}
}
