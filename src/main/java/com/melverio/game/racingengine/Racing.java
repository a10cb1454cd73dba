package com.melverio.game.racingengine;

import com.melverio.game.racingengine.core.texture.TextureManager;

/**
 * The engine's globals, set by BaseActivity.initialize.
 */
public class Racing {
	public static Game game;
	public static Graphics graphics;
	public static TextureManager textureManager;
}
