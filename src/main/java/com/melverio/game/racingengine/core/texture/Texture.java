package com.melverio.game.racingengine.core.texture;

/**
 * An image in GL. The image is padded to power-of-two sides: u2/v2 is the part the image uses
 * (0..1) and u2Coord/v2Coord the image's own size in pixels.
 */
public class Texture {
	public final String name;
	public int textureID;
	public float u2 = 1f, v2 = 1f;
	public float u2Coord, v2Coord;

	public Texture(String name) {
		this.name = name;
	}
}
