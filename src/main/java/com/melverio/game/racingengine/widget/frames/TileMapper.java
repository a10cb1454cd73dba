package com.melverio.game.racingengine.widget.frames;

import com.melverio.game.racingengine.core.texture.Texture;

/**
 * Where tile n sits in a texture cut into a grid, counted row by row from the top left.
 */
public class TileMapper {

	public final int columns, rows;

	public TileMapper(int columns, int rows) {
		this.columns = columns;
		this.rows = rows;
	}

	/** Writes u, v of the tile's corners into uv from index i: left top, left bottom, right bottom, right top. */
	public void map(int tile, Texture texture, float[] uv, int i) {
		float left = (tile % columns) * texture.u2 / columns, right = left + texture.u2 / columns;
		float top = (tile / columns) * texture.v2 / rows, bottom = top + texture.v2 / rows;
		uv[i] = left;
		uv[i + 1] = top;
		uv[i + 2] = left;
		uv[i + 3] = bottom;
		uv[i + 4] = right;
		uv[i + 5] = bottom;
		uv[i + 6] = right;
		uv[i + 7] = top;
	}
}
