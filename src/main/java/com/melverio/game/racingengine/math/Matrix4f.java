package com.melverio.game.racingengine.math;

import java.util.ArrayDeque;

/**
 * A 4x4 transform acting on column vectors, stored column-major as GL takes it (m[col * 4 + row]).
 */
public class Matrix4f {

	private static final ArrayDeque<Matrix4f> TEMPS = new ArrayDeque<Matrix4f>();
	// the result of multiply/invert, built here so out may be an input; no garbage per frame
	private static final float[] SCRATCH = new float[16];

	public final float[] m = new float[16];

	public Matrix4f() {
		identity();
	}

	private void identity() {
		for (int i = 0; i < 16; i++) {
			m[i] = i % 5 == 0 ? 1f : 0f;
		}
	}

	public void set(Matrix4f other) {
		System.arraycopy(other.m, 0, m, 0, 16);
	}

	/** Makes this a pure translation by t. */
	public void setT(Vector3f t) {
		identity();
		m[12] = t.x;
		m[13] = t.y;
		m[14] = t.z;
	}

	public Vector3f GetT(Vector3f out) {
		out.set(m[12], m[13], m[14]);
		return out;
	}

	/** Makes this a pure rotation by the angles in degrees: about x, then y, then z (R = Rz Ry Rx). */
	public void setR(Vector3f degrees) {
		double ax = Math.toRadians(degrees.x), ay = Math.toRadians(degrees.y), az = Math.toRadians(degrees.z);
		float cx = (float) Math.cos(ax), sx = (float) Math.sin(ax);
		float cy = (float) Math.cos(ay), sy = (float) Math.sin(ay);
		float cz = (float) Math.cos(az), sz = (float) Math.sin(az);
		identity();
		m[0] = cz * cy;
		m[1] = sz * cy;
		m[2] = -sy;
		m[4] = cz * sy * sx - sz * cx;
		m[5] = sz * sy * sx + cz * cx;
		m[6] = cy * sx;
		m[8] = cz * sy * cx + sz * sx;
		m[9] = sz * sy * cx - cz * sx;
		m[10] = cy * cx;
	}

	/** Applies b after this (b acts in world space): this = b * this. */
	public void multiply(Matrix4f b) {
		multiply(b, this, this);
	}

	/** Transforms the point p into out. */
	public void MultT(Vector3f p, Vector3f out) {
		out.set(m[0] * p.x + m[4] * p.y + m[8] * p.z + m[12],
				m[1] * p.x + m[5] * p.y + m[9] * p.z + m[13],
				m[2] * p.x + m[6] * p.y + m[10] * p.z + m[14]);
	}

	/** out = a * b; out may be a or b. */
	public static synchronized void multiply(Matrix4f a, Matrix4f b, Matrix4f out) {
		float[] r = SCRATCH;
		for (int c = 0; c < 4; c++) {
			for (int row = 0; row < 4; row++) {
				float s = 0f;
				for (int k = 0; k < 4; k++) {
					s += a.m[k * 4 + row] * b.m[c * 4 + k];
				}
				r[c * 4 + row] = s;
			}
		}
		System.arraycopy(r, 0, out.m, 0, 16);
	}

	/** out = the inverse of an affine src. */
	public static synchronized void invert(Matrix4f src, Matrix4f out) {
		float[] a = src.m;
		// inverse of the 3x3 part by cofactors
		float c00 = a[5] * a[10] - a[9] * a[6], c01 = a[8] * a[6] - a[4] * a[10], c02 = a[4] * a[9] - a[8] * a[5];
		float det = a[0] * c00 + a[1] * c01 + a[2] * c02;
		float[] r = SCRATCH;
		r[0] = c00 / det;
		r[4] = c01 / det;
		r[8] = c02 / det;
		r[1] = (a[9] * a[2] - a[1] * a[10]) / det;
		r[5] = (a[0] * a[10] - a[8] * a[2]) / det;
		r[9] = (a[8] * a[1] - a[0] * a[9]) / det;
		r[2] = (a[1] * a[6] - a[5] * a[2]) / det;
		r[6] = (a[4] * a[2] - a[0] * a[6]) / det;
		r[10] = (a[0] * a[5] - a[4] * a[1]) / det;
		r[12] = -(r[0] * a[12] + r[4] * a[13] + r[8] * a[14]);
		r[13] = -(r[1] * a[12] + r[5] * a[13] + r[9] * a[14]);
		r[14] = -(r[2] * a[12] + r[6] * a[13] + r[10] * a[14]);
		r[3] = r[7] = r[11] = 0f;
		r[15] = 1f;
		System.arraycopy(r, 0, out.m, 0, 16);
	}

	public static synchronized Matrix4f getTemp() {
		Matrix4f t = TEMPS.poll();
		return t != null ? t : new Matrix4f();
	}

	public static synchronized void releaseTemp(Matrix4f t) {
		TEMPS.push(t);
	}
}
