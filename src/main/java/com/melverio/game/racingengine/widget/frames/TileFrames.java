package com.melverio.game.racingengine.widget.frames;

import com.melverio.game.racingengine.core.texture.Texture;

/**
 * A row of up to maxchars tiles of one texture, charwidth x charheight each with margin between
 * them. By default the texture is a strip of ten tiles (the digits 0 to 9).
 */
public class TileFrames extends CommonFrame {

	public static final int STRIP_TILES = 10;

	public Texture _texture;
	public TileMapper tilemapper = new TileMapper(STRIP_TILES, 1);
	public float charwidth, charheight, margin;
	public int maxchars;

	// the tiles shown
	private int[] _tiles = new int[0];

	public TileFrames(Texture texture, float charwidth, float charheight, float margin, int maxchars) {
		init(texture, charwidth, charheight, margin, maxchars);
	}

	/** Tiles as large as the strip's. */
	public TileFrames(Texture texture, float margin, int maxchars) {
		this(texture, texture.u2Coord / STRIP_TILES, texture.v2Coord, margin, maxchars);
	}

	public void init(Texture texture, float charwidth, float charheight, float margin, int maxchars) {
		_texture = texture;
		this.charwidth = charwidth;
		this.charheight = charheight;
		this.margin = margin;
		this.maxchars = maxchars;
		initAsMultiFrames(maxchars);
		initTexture(texture);
		for (int i = 0; i < maxchars; i++) {
			for (short index : INDEX_ARRAY) {
				indexBuffer.put((short) (i * FRAME_POINTS + index));
			}
		}
		width = maxchars * (charwidth + margin) - margin;
		height = charheight;
		dirty = true;
	}

	/** Shows count tiles, tiles[start] first, from the left edge. */
	public void update(int[] tiles, int start, int count) {
		_tiles = new int[count];
		System.arraycopy(tiles, start, _tiles, 0, count);
		dirty = true;
	}

	/** Writes the shown tiles into the buffers; draw() calls it. */
	@Override
	public void update() {
		if (!dirty) {
			return;
		}
		float[] uv = new float[FRAME_TEXTURE_FLOATS];
		verticesBuffer.position(0);
		textureBuffer.position(0);
		for (int i = 0; i < _tiles.length; i++) {
			float left = i * (charwidth + margin), right = left + charwidth;
			verticesBuffer.put(new float[] { left, charheight, 0f, left, 0f, 0f, right, 0f, 0f, right, charheight, 0f });
			tilemapper.map(_tiles[i], _texture, uv, 0);
			textureBuffer.put(uv);
		}
		indexNumber = _tiles.length * FRAME_INDEXES;
		dirty = false;
	}
}
