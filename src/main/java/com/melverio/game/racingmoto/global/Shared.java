package com.melverio.game.racingmoto.global;

import com.melverio.game.racingmoto.GameManager;
import com.melverio.game.racingmoto.widget.MenuManager;

/**
 * Process-wide mutable values that any class can reach: the sound switch, an acceleration flag,
 * road offset, speed and score, plus the menu and game managers registered through the
 * one-argument setters.
 */
public class Shared {
	public static final String TAG ="RacingMoto";
	
	public static boolean IsSoundEnabled = true;
	public static boolean acceleration = false;
	
	/**
	 * Car.locate subtracts offset from each spawn y, so cars are placed relative to the current
	 * offset.
	 */
	public static float offset = 0f;
	public static float range;
	public static int speed = 0;
	public static float score = 0;

	
	
	private static MenuManager _menuManager;
	public static MenuManager menuManager(){
		return _menuManager;
	}
	public static void menuManager(MenuManager menuManager){
		_menuManager = menuManager;
	}
	
	
	
	private static GameManager _gameManager;
	public static GameManager gameManager() {
		return _gameManager;
	}
	public static void gameManager(GameManager game) {
		_gameManager = game;
	}

}
