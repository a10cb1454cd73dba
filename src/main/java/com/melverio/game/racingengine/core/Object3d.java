package com.melverio.game.racingengine.core;

import com.melverio.game.racingengine.core.texture.Texture;
import com.melverio.game.racingengine.util.BufferUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A textured mesh. The models are placeholders: each object is one solid box.
 */
public class Object3d {

	// box corners: bit 0 picks x, bit 1 y, bit 2 z; two triangles per face
	private static final short[] BOX_INDEXES = {
		0, 1, 3, 0, 3, 2, 4, 6, 7, 4, 7, 5, 0, 4, 5, 0, 5, 1,
		2, 3, 7, 2, 7, 6, 0, 2, 6, 0, 6, 4, 1, 5, 7, 1, 7, 3
	};

	public final String name;
	public boolean visible = true;
	private Texture _texture;
	private final FloatBuffer _vertices, _texCoords;
	private final ShortBuffer _indexes;

	/** A box of the given size around its centre (cx, cy, cz); width is along x, length along y, height along z. */
	public Object3d(String name, float cx, float cy, float cz, float width, float length, float height) {
		this.name = name;
		float[] vertices = new float[8 * 3];
		float[] texCoords = new float[8 * 2];
		for (int i = 0; i < 8; i++) {
			vertices[i * 3] = cx + ((i & 1) == 0 ? -width : width) / 2f;
			vertices[i * 3 + 1] = cy + ((i & 2) == 0 ? -length : length) / 2f;
			vertices[i * 3 + 2] = cz + ((i & 4) == 0 ? -height : height) / 2f;
			texCoords[i * 2] = i & 1;
			texCoords[i * 2 + 1] = (i >> 1) & 1;
		}
		_vertices = BufferUtils.makeFloatBuffer(vertices);
		_texCoords = BufferUtils.makeFloatBuffer(texCoords);
		_indexes = BufferUtils.makeShortBuffer(BOX_INDEXES);
	}

	public Object3d(String name, float width, float length, float height) {
		this(name, 0f, 0f, height / 2f, width, length, height);
	}

	/** A copy sharing the mesh, with its own texture and visibility. */
	Object3d(Object3d other) {
		name = other.name;
		visible = other.visible;
		_texture = other._texture;
		_vertices = other._vertices;
		_texCoords = other._texCoords;
		_indexes = other._indexes;
	}

	public void setTexture(Texture texture) {
		_texture = texture;
	}

	public void draw(GL10 gl) {
		if (!visible) {
			return;
		}
		gl.glBindTexture(GL10.GL_TEXTURE_2D, _texture == null ? 0 : _texture.textureID);
		_vertices.position(0);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, _vertices);
		_texCoords.position(0);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, _texCoords);
		_indexes.position(0);
		gl.glDrawElements(GL10.GL_TRIANGLES, BOX_INDEXES.length, GL10.GL_UNSIGNED_SHORT, _indexes);
	}
}
