/*
 * Starts the stub server on the target folder and launches GameActivity through Frames. It runs 30
 * frames of 33 ms each, about one second, then checks that the activity registered itself as
 * INSTANCE and that the game reached the menu.
 */
package com.melverio.game.racingmoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.melverio.game.racingmoto.global.GameState;
import com.melverio.game.racingmoto.global.Shared;
import com.melverio.game.racingmoto.tools.Frames;
import com.melverio.stub.StubServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	@Test
	public void startsFromTheLauncherAndLoadsToTheMenu() throws Exception {
		StubServer.start(new File("target"));
		GameActivity activity = Frames.start();
		Frames.frames(activity, 30);

		assertSame(activity, GameActivity.INSTANCE);
		assertEquals(GameState.GAME_MENU, Shared.gameManager().getGameState());
	}
}
