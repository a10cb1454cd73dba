/*
 * Fixed road and collision sizes: the horizontal road limits, and for the motorbike and the car a
 * larger axis-aligned box plus a narrower oriented box.
 */
package com.melverio.game.racingmoto.global;

public class CollectionData {

	
	// 道路极限数据
	public final static float RoadLeft = -198f;
	public final static float RoadRight = 198f;
	
	// 摩托车碰撞数据
	public final static float MotoAABBHeight = 129;
	public final static float MotoAABBWidth = 129;
	public final static float MotoOBBHeight = 120;
	public final static float MotoOBBWidth = 45;
		
	// 汽车碰撞数据
	public final static float CarAABBHeight = 220;
	public final static float CarAABBWidth = 203;
	public final static float CarOBBHeight = 185;
	public final static float CarOBBWidth = 70;
	
}
