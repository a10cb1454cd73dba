/*
 * Drives JalrotraStats and checks the events the stub server keeps from its signed batches. Before
 * each test, setUp starts the stub, calls init, sets data version 2 and sets current level 3.
 * Because init and the level only take effect on the first call in the process, a test must hold
 * whichever test runs first. events and awaitEvent poll StubServer.statsEvents every 50 ms for up
 * to 100 rounds and fail with the full event list if nothing matches.
 */
package com.jalrotra.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.jalrotra.Jalrotra;
import com.jalrotra.internal.net.StatsRequestThread;
import com.melverio.stub.StubServer;

import java.io.DataInputStream;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class JalrotraStatsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		StubServer.start(folder.getRoot());
		// As GameActivity does; init and the current level take only the first call of the process.
		JalrotraStats.init(Robolectric.buildActivity(Activity.class).setup().get(), "YOUR_JALROTRA_SECRET", "YOUR_JALROTRA_APP_ID");
		JalrotraStats.setDataVersion(2);
		JalrotraStats.setCurrentLevel(3);
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	/** Waits until the stats server has kept count events of the method (a well-signed batch), returns them. */
	private static List<JSONObject> events(String method, int count) throws Exception {
		// Each round rebuilds the match list from the full log, and returns it once at least count
		// events match, even if more do.
		for (int i = 0; i < 100; i++) {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject e : StubServer.statsEvents()) {
				if (e.getString("method").equals(method)) {
					found.add(e);
				}
			}
			if (found.size() >= count) {
				return found;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("stats server has no " + count + " x " + method + ": " + StubServer.statsEvents());
	}

	/** Waits until the stats server has kept an event of the method with this value, returns it. */
	private static JSONObject awaitEvent(String method, String key, Object value) throws Exception {
		for (int i = 0; i < 100; i++) {
			for (JSONObject e : StubServer.statsEvents()) {
				// Compares as strings through optString, so the number 99 matches a value stored
				// as 99 or as "99".
				if (e.getString("method").equals(method) && e.optString(key).equals(value.toString())) {
					return e;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("stats server has no " + method + " " + key + "=" + value + ": " + StubServer.statsEvents());
	}

	@Test
	public void everyCallReachesTheServerSigned() throws Exception {
		JalrotraStats.pay("o1", "gems", 99);
		JalrotraStats.levelEnd(100, true, 30);
		JalrotraStats.itemUse(100, 1, 2);
		JalrotraStats.itemGet(100, 1, 2, 3);
		JalrotraStats.currencyGet(100, 1, 5, 0);
		JalrotraStats.currencyUse(100, 1, 5, 0);
		JalrotraStats.customNumberEvent(100, 1, 2, 3);
		JalrotraStats.customNumberEvent(1, 2, 3);
		JalrotraStats.customCountEventWithValue(100, 1, 2);
		JalrotraStats.customCountEventWithValueIdArray(Collections.<Map.Entry<Integer, Integer>>singletonList(new AbstractMap.SimpleEntry<Integer, Integer>(4, 5)));
		JalrotraStats.reachLevelTotalTime(100, 600);
		JalrotraStats.skipLevel(200);
		awaitEvent("pay_2", "price", 99);
		// The stage event carries the data version set in setUp.
		assertEquals(2, awaitEvent("stage_2", "stage_id", 100).getInt("data_version"));
		// levelEnd on 100 reports a level change to 101, and skipLevel(200) below reports one to
		// 201.
		awaitEvent("level_change_2", "level", 101);
		awaitEvent("level_change_2", "level", 201);
		events("item_used_2", 1);
		events("item_get_2", 1);
		events("resource_get_2", 1);
		awaitEvent("resource_used_2", "count", 5);
		events("stage_event_number_2", 1);
		events("common_event_number_2", 1);
		events("stage_event_count_2", 1);
		awaitEvent("common_event_count_2", "event_value", 5);
		awaitEvent("stage_total_time_2", "total_time", 600);
	}

	@Test
	public void guardsDropCallsWithoutDataVersionOrWithBadLevelsAndNumbers() throws Exception {
		// With a negative data version the itemUse call is dropped.
		JalrotraStats.setDataVersion(-1);
		JalrotraStats.itemUse(1, 1, 1);
		JalrotraStats.setDataVersion(2);
		// Each of the calls below is dropped: level 0, an item count of 0, a negative currency
		// amount, and skipLevel(0).
		JalrotraStats.levelEnd(0, true, 10);
		JalrotraStats.itemGet(1, 1, 0, 0);
		JalrotraStats.currencyUse(1, 1, -3, 0);
		JalrotraStats.skipLevel(0);
		JalrotraStats.skipLevel(1); // level 2 is below the current level (3 or more)
		// A marker sent last; waiting for it gives the calls above the time to show up before the
		// check.
		JalrotraStats.customCountEventWithValue(3, 33);
		events("common_event_count_2", 1);
		for (JSONObject e : StubServer.statsEvents()) {
			// only the marker, and the ad id and current level (3) sent by init when this test runs first
			assertTrue(e.toString(), e.optInt("event_value") == 33 || e.optInt("level") == 3 || e.has("adid"));
		}
	}

	@Test
	public void levelFileKeepsFirstPlayAndFirstPass() throws Exception {
		// Each stage event below is read as stage_id, a colon, then the passed, first_play and
		// first_pass values as digits.
		JalrotraStats.levelEnd(2, true, 10);
		JalrotraStats.levelEnd(7, false, 10);
		JalrotraStats.levelEnd(7, true, 10);
		JalrotraStats.levelEnd(7, true, 10);
		// The five-argument form records 9001 among the special levels, which the file keeps apart
		// (read back below), and its event reports passed as 2.
		JalrotraStats.levelEnd(9001, false, true, 10, true);
		StringBuilder flags = new StringBuilder();
		for (JSONObject e : events("stage_2", 5)) {
			flags.append(e.getInt("stage_id")).append(':').append(e.getInt("passed"))
					.append(e.getInt("first_play")).append(e.getInt("first_pass")).append(' ');
		}
		// setCurrentLevel(3) marked levels 1 and 2 as passed without playing them
		assertEquals("2:100 7:010 7:101 7:100 9001:211 ", flags.toString());

		// the file: version, normal level count, special level count, a byte per normal level, then id + value
		Context context = RuntimeEnvironment.getApplication();
		JalrotraStatsLevelFile.saveData(context);
		DataInputStream in = new DataInputStream(context.openFileInput("StatsLevelSave.dat"));
		// Format version byte 1.
		assertEquals(1, in.readByte());
		int normal = in.readInt();
		// Exactly one special level, 9001.
		assertEquals(1, in.readInt());
		byte[] levels = new byte[normal];
		in.readFully(levels);
		// Levels 1, 2 and 7 hold 3, and levels 3 to 6 hold 0.
		assertEquals("3 3 0 0 0 0 3", "" + levels[0] + " " + levels[1] + " " + levels[2] + " " + levels[3] + " " + levels[4] + " " + levels[5] + " " + levels[6]);
		assertEquals(9001, in.readInt());
		assertEquals(3, in.readByte());
	}

	@Test
	public void failedPostIsSentAgainWithTheNextOne() throws Exception {
		Jalrotra.enableLog(true); // StatsRequestThread logs the refused post
		// With the stub down, the post fails and the batch must be kept.
		StubServer.stop();
		JalrotraStats.customCountEventWithValue(4, 41);
		boolean refused = false;
		// Polls the log for up to five seconds for the refusal message.
		for (int i = 0; i < 100 && !refused; i++) {
			Thread.sleep(50);
			refused = ShadowLog.getLogsForTag(StatsRequestThread.LOG_TAG).stream().anyMatch(l -> l.msg.equals("network sth wrong"));
		}
		// Logging goes back off so that later tests don't log.
		Jalrotra.enableLog(false);
		assertTrue(refused); // kept for a retry
		StubServer.start(folder.getRoot());
		// The next post must carry the kept event as well.
		JalrotraStats.customCountEventWithValue(4, 42);
		JSONObject resent = awaitEvent("common_event_count_2", "event_value", 41);
		JSONObject next = awaitEvent("common_event_count_2", "event_value", 42);
		List<JSONObject> sent = StubServer.statsEvents();
		// The kept event reaches the server before the new one.
		assertTrue(sent.indexOf(resent) < sent.indexOf(next));
	}

	@Test
	public void signedValuesHaveTheSeparatorsReplaced() throws Exception {
		JalrotraStats.pay("order #7", "gem pack", 5);
		JSONObject pay = awaitEvent("pay_2", "price", 5);
		// A space becomes "$" and "#" becomes "^", so "order #7" arrives as "order$^7".
		assertEquals("order$^7", pay.getString("orderid"));
		assertEquals("gem$pack", pay.getString("product_id"));
		JalrotraStats.pay("order 8", "gemme à 6", 6); // sent as UTF-8, as it is signed
		assertEquals("gemme$à$6", awaitEvent("pay_2", "price", 6).getString("product_id"));
	}

	@Test
	public void referrerBroadcastUpdatesTheChannel() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The referrer extra is URL-encoded; once decoded, its utm_source is "ads".
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
				.putExtra("referrer", "utm_source%3Dads%26utm_medium%3Dcpc"));
		// The broadcast reaches the receiver only when the main looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("ads", JalrotraReferrerReceiver.getReferrer(app));
	}

	@Test
	public void referrerTakesOnlyTheInstallActionsUtmSource() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		JalrotraReferrerReceiver receiver = new JalrotraReferrerReceiver();
		// Only this intent sets the referrer: the next has another action, the third has no
		// utm_source and the fourth has no referrer extra.
		receiver.onReceive(app, new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "gclid=9&utm_source=fb one"));
		receiver.onReceive(app, new Intent("other.ACTION").putExtra("referrer", "utm_source=x"));
		receiver.onReceive(app, new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_medium=cpc"));
		receiver.onReceive(app, new Intent("com.android.vending.INSTALL_REFERRER"));
		assertEquals("fb one", JalrotraReferrerReceiver.getReferrer(app));
		// The channel update is sent with the space replaced as for any signed value.
		awaitEvent("updateChannel_2", "channel", "fb$one");
		assertTrue(JalrotraReferrerReceiver.getReferrerSent(app));
	}
}
