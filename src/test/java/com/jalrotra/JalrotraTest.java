/*
 * Tests Jalrotra's connection and stats login against StubServer, started in a temporary folder
 * before each test and stopped after. The first test starts the game through Frames, then polls
 * until the client is connected and a login_2 stats event has arrived, and checks the fields of
 * the login request. The second calls connect directly and expects failure for user_type 0 and for
 * a stopped server, then success for user_type 2.
 */
package com.jalrotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.melverio.game.racingmoto.tools.Frames;
import com.melverio.stub.StubServer;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JalrotraTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		StubServer.start(folder.getRoot());
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	@Test
	public void gameStartConnectsAndLogsInToStats() throws Exception {
		// The stub's reply to the login call, which the test expects to lead to a connection.
		StubServer.configure("login", "{\"user_type\":1,\"need_server\":0}");
		Frames.start(); // JalrotraStats.init, setDataVersion(2), onStart; Jalrotra.connect in onResume
		JSONObject statsLogin = null;
		// Waits up to 100 passes of 50 ms, about 5 seconds, for both the connection and the stats
		// login, since neither need be done when Frames.start returns.
		for (int i = 0; i < 100 && (statsLogin == null || !Jalrotra.isConnected()); i++) {
			Thread.sleep(50);
			for (JSONObject e : StubServer.statsEvents()) {
				// Keeps the last login_2 event seen; statsEvents is read again on each pass.
				statsLogin = e.getString("method").equals("login_2") ? e : statsLogin;
			}
		}
		assertTrue(Jalrotra.isConnected());
		// The first request the stub received is taken as the login call, a JSON body whose f
		// field names the function.
		JSONObject login = new JSONObject(StubServer.requests().get(0).body);
		assertEquals("login", login.getString("f"));
		assertEquals("YOUR_JALROTRA_APP_ID", login.getString("app_id"));
		assertEquals(Jalrotra.getAdid(), login.getString("ad_id"));
		// The stats login is expected to mark a first run at level 1.
		assertEquals(1, statsLogin.getInt("is_first"));
		assertEquals(1, statsLogin.getInt("level"));
	}

	/**
	 * Blocks up to 10 seconds for a listener callback and returns its word, or null if none came.
	 */
	private static String connect(Activity activity) throws Exception {
		final LinkedBlockingQueue<String> result = new LinkedBlockingQueue<String>();
		Jalrotra.connect(activity, "YOUR_JALROTRA_APP_ID", new JalrotraConnectListener() {
			@Override
			public void onConnectSuccess() {
				result.add("success");
			}

			@Override
			public void onConnectFailure() {
				result.add("failure");
			}
		});
		return result.poll(10, TimeUnit.SECONDS);
	}

	@Test
	public void connectFailsCleanlyOnAnUnknownAppTypeOrADownServer() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		StubServer.configure("login", "{\"user_type\":0}");
		assertEquals("failure", connect(activity));
		// With the stub stopped, connect must still call back, with failure, and leave the client
		// disconnected.
		StubServer.stop();
		assertEquals("failure", connect(activity));
		assertFalse(Jalrotra.isConnected());
		// Restarts the stub so the same activity can then connect when user_type is 2.
		StubServer.start(folder.getRoot());
		StubServer.configure("login", "{\"user_type\":2}");
		assertEquals("success", connect(activity));
		assertTrue(Jalrotra.isConnected());
	}
}
