package com.melverio.game.racingmoto.model;

/**
 * What a car is doing: driving on in its lane, or changing lane.
 */
public enum CarState {
	GearNormal, TurnLeft, TurnRight
}
