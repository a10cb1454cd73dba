/*
 * Wraps arrays into direct native-order buffers for GL pointer calls, rewound to position 0 so GL
 * reads from the first value.
 */
package com.melverio.game.racingengine.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Direct buffers in native order, as GL reads them.
 */
public class BufferUtils {

	public static ByteBuffer createByteBuffer(int bytes) {
		return ByteBuffer.allocateDirect(bytes).order(ByteOrder.nativeOrder());
	}

	public static ShortBuffer makeShortBuffer(short[] values) {
		// Two bytes per short and four per float, so the 36 box indexes take 72 bytes.
		ShortBuffer buffer = createByteBuffer(values.length * 2).asShortBuffer();
		buffer.put(values).position(0);
		return buffer;
	}

	public static FloatBuffer makeFloatBuffer(float[] values) {
		FloatBuffer buffer = createByteBuffer(values.length * 4).asFloatBuffer();
		buffer.put(values).position(0);
		return buffer;
	}
}
