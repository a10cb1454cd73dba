/*
 * Keeps textures by name in insertion order and brings them to GL in two steps. registerTexture()
 * reads only the PNG's size and stores the pixel size and the fraction u2/v2 the image fills once
 * padded to power-of-two sides. load() later decodes each image in full, pads it the same way and
 * uploads it under a fresh GL id.
 */
package com.melverio.game.racingengine.core.texture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * Textures by name; the image of "name" is the asset textures/name.png. The size is read when the
 * texture is registered, the pixels go to GL when the surface is created.
 */
public class TextureManager {

	private final Context _context;
	private final LinkedHashMap<String, Texture> _textures = new LinkedHashMap<String, Texture>();

	public TextureManager(Context context) {
		_context = context;
	}

	public void registerTexture(String name) {
		Texture texture = new Texture(name);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the bounds are decoded here, so no bitmap is built and the size comes back through
		// outWidth and outHeight.
		options.inJustDecodeBounds = true;
		decode(name, options);
		texture.u2Coord = options.outWidth;
		texture.v2Coord = options.outHeight;
		// Example: a 300x64 image pads to 512x64, giving u2 = 300/512 ≈ 0.586 and v2 = 1.
		texture.u2 = options.outWidth / (float) powerOfTwo(options.outWidth);
		texture.v2 = options.outHeight / (float) powerOfTwo(options.outHeight);
		// Registering a name again replaces its Texture.
		_textures.put(name, texture);
	}

	public Texture getTexture(String name) {
		return _textures.get(name);
	}

	/** Uploads every registered texture; called when the GL surface is (re)created. */
	public void load(GL10 gl) {
		int[] ids = new int[1];
		for (Texture texture : _textures.values()) {
			Bitmap bitmap = decode(texture.name, null);
			int w = powerOfTwo(bitmap.getWidth()), h = powerOfTwo(bitmap.getHeight());
			// The padded bitmap holds the image at its top left, the region u2/v2 point to, and
			// the rest of the new ARGB bitmap stays transparent.
			if (w != bitmap.getWidth() || h != bitmap.getHeight()) {
				Bitmap padded = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				new Canvas(padded).drawBitmap(bitmap, 0, 0, null);
				bitmap.recycle();
				bitmap = padded;
			}
			gl.glGenTextures(1, ids, 0);
			texture.textureID = ids[0];
			gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.textureID);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
			bitmap.recycle();
		}
	}

	private Bitmap decode(String name, BitmapFactory.Options options) {
		try (InputStream in = _context.getAssets().open("textures/" + name + ".png")) {
			return BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			// A missing or unreadable asset surfaces as an unchecked exception naming the texture.
			throw new RuntimeException("no texture " + name, e);
		}
	}

	/**
	 * Smallest power of two at or above n: 300 gives 512, 512 stays 512, and 0 or less gives 1.
	 */
	private static int powerOfTwo(int n) {
		int p = 1;
		while (p < n) {
			p <<= 1;
		}
		return p;
	}
}
