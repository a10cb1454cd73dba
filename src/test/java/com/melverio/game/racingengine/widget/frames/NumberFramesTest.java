/*
 * Checks two frame widgets built on a texture whose u2 and v2 coordinates are set by hand.
 * NumberFrames must lay out a number's digits as tiles cut from one strip and call update again
 * only when the number changes. SingleFrame, given only a height and then alineCenter, must sit
 * centred on its origin.
 */
package com.melverio.game.racingengine.widget.frames;

import static org.junit.Assert.assertEquals;

import com.melverio.game.racingengine.core.texture.Texture;
import com.melverio.stub.StandInGL10;

import org.junit.Test;

public class NumberFramesTest {

	/**
	 * Counts update calls through the subclass below. JUnit makes a new instance for each test
	 * method, so the count starts at 0 in every test.
	 */
	private int updates;

	@Test
	public void showsTheDigitsAsTilesAndRedrawsOnlyOnAChange() {
		Texture strip = new Texture("digits");
		strip.u2Coord = 320f;
		strip.v2Coord = 32f;
		NumberFrames number = new NumberFrames(strip, 2f, 4) {
			@Override
			public void update(int[] tiles, int start, int count) {
				updates++;
				super.update(tiles, start, count);
			}
		};
		number.setNumber(305);
		number.draw(new StandInGL10());

		// 305 has three digits, and each tile takes one CommonFrame's worth of indexes.
		assertEquals(3 * CommonFrame.FRAME_INDEXES, number.indexNumber);
		// The digits of 305 from left to right. Each tile's left u is expected at digit / 10, so
		// the 5 gives 0.5.
		int[] expected = { 3, 0, 5 };
		for (int i = 0; i < 3; i++) {
			// left u of the tile's first corner, x of its left edge (32 wide, 2 apart)
			assertEquals(expected[i] / 10f, number.textureBuffer.get(i * CommonFrame.FRAME_TEXTURE_FLOATS), 1e-6f);
			assertEquals(i * 34f, number.verticesBuffer.get(i * CommonFrame.FRAME_POINT_FLOATS), 1e-6f);
		}

		number.setNumber(305);
		number.updateDigit();
		// One update has run for 305 by now. Setting 305 again and calling updateDigit add none,
		// while 42 adds a second.
		assertEquals(1, updates);
		number.setNumber(42);
		assertEquals(2, updates);
	}

	@Test
	public void aFrameGivenItsHeightAloneIsCentredOnItsOrigin() {
		Texture bar = new Texture("bar");
		bar.u2Coord = 10f;
		bar.v2Coord = 10f;
		SingleFrame frame = new SingleFrame(bar);
		frame.setHeight(40f);
		// rectVertices holds three floats per corner, so indexes 1 and 4 are the y of corners 0
		// and 1. A height of 40 splits as +20 and -20 about the origin.
		frame.alineCenter();
		// corner 0 is the top, corner 1 the bottom
		assertEquals(20f, frame.rectVertices[1] + frame.offsety, 1e-6f);
		assertEquals(-20f, frame.rectVertices[4] + frame.offsety, 1e-6f);
	}
}
