package com.melverio.game.racingmoto.tools;

import com.melverio.game.racingmoto.GameActivity;
import com.melverio.game.racingmoto.global.GameState;
import com.melverio.game.racingmoto.global.Shared;
import com.melverio.stub.StubServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command: Robolectric has no main() of its own, so main() hands the one-method Host class
 * to JUnitCore. Host starts the stub server on this machine, launches GameActivity as Android does
 * and drives its frames through the renderer with the stand-in GL10 (argument: seconds, default 10),
 * printing each change of the game's state.
 */
public final class StartGame {
	@RunWith(RobolectricTestRunner.class)
	public static class Host {
		@Test
		public void run() throws Exception {
			int seconds = Integer.parseInt(System.getProperty("robo.args", "").trim().isEmpty() ? "10" : System.getProperty("robo.args").trim());
			StubServer.start(new File("src/test/resources/games"));
			GameActivity activity = Frames.start();
			GameState shown = null;
			for (long frame = 0; frame < seconds * 1000 / Frames.FRAME_MS; frame++) {
				Frames.frames(activity, 1);
				GameState state = Shared.gameManager().getGameState();
				if (state != shown) {
					System.out.println("frame " + frame + ": " + state);
					shown = state;
				}
			}
			StubServer.stop();
		}
	}

	public static void main(String[] args) {
		System.setProperty("robo.args", String.join(" ", args));
		Result result = new JUnitCore().run(Host.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
