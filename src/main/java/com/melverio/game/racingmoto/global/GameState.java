package com.melverio.game.racingmoto.global;

/**
 * States the game moves through, from loading assets through play to game over.
 */
public enum GameState {
	LOADING_TEXTURE,
	LOADING_MODEL,
	PAUSE,
	STOP, /* 游戏立即停止 */
	CRASH,
	PLAYING,
	GAME_OVER,
	GAME_MENU,
	SELECT_MOTO
}
