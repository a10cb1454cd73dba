/*
 * Runs the ad SDK end to end under Robolectric against a StubServer, which is started in a fresh
 * temporary folder before each test and stopped after it. Each test sets the stub's answer per
 * request action (login, sequence, fullscreen, check_video and others), connects through
 * Jalrotra.connect and drives the ads. It then reads the requests the stub recorded, in the order
 * they arrived. The helpers keep the SDK's worker thread and the main looper in step: connect
 * blocks on the listener, drain blocks on a marker request, and until polls a condition while
 * running the main looper.
 */
package com.jalrotra.ad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.jalrotra.Jalrotra;
import com.jalrotra.JalrotraConnectListener;
import com.jalrotra.ad.interstitial.JalrotraInterstitial;
import com.jalrotra.ad.nativeAds.JalrotraNativeExpress;
import com.jalrotra.ad.nativeAds.NativeAdsListner;
import com.jalrotra.ad.video.VideoAdListener;
import com.jalrotra.internal.net.JalrotraRequestController;
import com.jalrotra.internal.utils.MD5Util;
import com.jalrotra.offerwall.OfferwallCreditsListener;
import com.jalrotra.offerwall.OfferwallManager;
import com.melverio.game.racingmoto.GameActivity;
import com.melverio.game.racingmoto.R;
import com.melverio.game.racingmoto.tools.Frames;
import com.melverio.stub.StubServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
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
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class JalrotraAdsTest {
	/**
	 * A JSON fragment rather than a whole object, with an id for each of two networks; tests
	 * splice it after a comma into a login answer so that both networks can be loaded.
	 */
	private static final String NETWORKS = "\"admob\":{\"id\":\"YOUR_ADMOB_ID\"},\"applovin\":{\"id\":\"YOUR_APPLOVIN_ID\"}";

	/**
	 * The stub serves files from this folder's root, so a file written there, such as ad.png, is
	 * what a download of the ad image returns.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		// Each test needs its own running stub before any connect; tearDown stops it so that the
		// next setUp can start it again.
		StubServer.start(folder.getRoot());
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	@Test
	public void showAdRetriesTheConnectThenShowsTheHouseAdAndPostsShowAndSequence() throws Exception {
		assertEquals("failure", connect(activity(), null, null)); // login not configured yet
		GameActivity game = Frames.start(); // its onResume connect fails the same way
		// Two failed login requests are expected: the one from the connect above and the one from
		// the game's onResume.
		until(() -> bodies("login").size() == 2);
		// Lets any request still queued finish before the stub's answers change.
		drain();
		// The image the fullscreen answer points at; the md5 in that answer is computed from these
		// same bytes, so the download is accepted.
		Files.write(new File(folder.getRoot(), "ad.png").toPath(), "house ad".getBytes("UTF-8"));
		StubServer.configure("fullscreen", "{\"image\":\"http://moreapps.vendor.example/games/ad.png\",\"md5\":\""
				+ MD5Util.md5("house ad") + "\",\"link\":\"http://moreapps.vendor.example/games/page\"}");
		// From here on, login succeeds with the house network as the only entry in the sequence.
		StubServer.configure("login", "{\"user_type\":1,\"sequence\":[\"jalrotra\"],\"jalrotra\":{\"id\":\"house\"}}");
		// the house ad shows once its image is in; each call runs and its requests are in before the
		// next, so no call is left over to load the ad again before it closes
		for (int i = 0; i < 250 && bodies("show").isEmpty(); i++) {
			// The loop ends at the first recorded show request, or after 250 rounds if none
			// arrives.
			game.showInterstitial();
			// Runs the UI work this call posted; drain then waits until every request it sent has
			// been answered.
			shadowOf(Looper.getMainLooper()).idle();
			drain();
		}
		assertEquals("jalrotra", bodies("show").get(0).getString("ad_type"));
		List<String> order = new ArrayList<>();
		for (StubServer.Request r : StubServer.requests()) {
			order.add(r.action);
		}
		// indexOf finds first occurrences, so the first sequence request must come straight after
		// the first show: for example, show at index 5 needs sequence at index 6.
		assertEquals(order.indexOf("show") + 1, order.indexOf("sequence"));
		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad.isShowing());
		((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
		// Clicking the ad's view both opens its link as an ACTION_VIEW intent and closes the
		// dialog, as the next asserts check.
		Intent link = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://moreapps.vendor.example/games/page", link.getDataString());
		assertFalse(ad.isShowing());
		// The first fullscreen request loaded the ad that was shown; a second one proves that
		// closing the ad started the next load.
		until(() -> bodies("fullscreen").size() == 2); // closed: the next one loads
	}

	@Test
	public void aNewSequenceFromTheServerReordersTheNetworks() throws Exception {
		// Login lists the two networks in one order, and every sequence answer lists them
		// reversed.
		StubServer.configure("login", "{\"user_type\":1,\"sequence\":[\"admob\",\"applovin\"]," + NETWORKS + "}");
		StubServer.configure("sequence", "{\"sequence\":[\"applovin\",\"admob\"]}");
		assertEquals("success", connect(activity(), null, null));
		Jalrotra.showAd();
		drain();
		Jalrotra.showAd();
		drain();
		// The first show uses the head of the login order; the sequence answer requested after
		// that show puts the other network first, so the second show uses that one.
		assertEquals(Arrays.asList("admob", "applovin"), shows());
	}

	@Test
	public void sequenceAnswersKeepTheOrderWithoutASequenceAndAnEmptyOneShowsNothing() throws Exception {
		// The first listed network has no id in NETWORKS, so only the other two can show.
		StubServer.configure("login", "{\"user_type\":1,\"sequence\":[\"vungle\",\"admob\",\"applovin\"]," + NETWORKS + "}");
		// An answer with no sequence key leaves the order as login gave it, which the array check
		// below confirms.
		StubServer.configure("sequence", "{}");
		assertEquals("success", connect(activity(), null, null));
		Jalrotra.showAd(); // vungle has no interstitial: skipped
		drain();
		assertArrayEquals(new String[] { "vungle", "admob", "applovin" }, JalrotraInterstitial.getInstance().getSequence());
		StubServer.configure("sequence", "{\"sequence\":[]}");
		Jalrotra.showAd();
		drain();
		Jalrotra.showAd();
		drain();
		// Three showAd calls but only two shows. The first two run on the kept order and skip to
		// the second network. The empty sequence answered after the second show leaves nothing for
		// the third call.
		assertEquals(Arrays.asList("admob", "admob"), shows());
	}

	@Test
	public void aDownloadPassesOnlyWithItsMd5() throws Exception {
		Files.write(new File(folder.getRoot(), "ad.png").toPath(), "house ad".getBytes("UTF-8"));
		// No connect runs in this test, so the request controller is initialised here before
		// download is used.
		JalrotraRequestController.getInstance().init();
		String url = "http://moreapps.vendor.example/games/ad.png";
		assertEquals("house ad", download(url, MD5Util.md5("house ad")));
		// A wrong md5 makes the download invalid, which the helper turns into null.
		assertNull(download(url, MD5Util.md5("other ad")));
		// A URL with no file behind it also fails, even with the right md5.
		assertNull(download(url + "x", MD5Util.md5("house ad")));
	}

	@Test
	public void aVideoShowsAndReportsCompleteWithTheOnlineGamePermitCheck() throws Exception {
		// Set before connect; the video_complete request must carry this id, as checked below.
		Jalrotra.setUserId("player-1");
		StubServer.configure("login", "{\"user_type\":1,\"need_server\":1,\"video_sequence\":[\"unity\",\"applovin\"],"
				+ "\"unity\":{\"id\":\"YOUR_UNITY_GAME_ID\"}}");
		// The first check is answered with permit 1, and the video becomes ready after it.
		StubServer.configure("check_video", "{\"permit\":1}");
		StubServer.configure("video_complete", "{}");
		final List<String> events = new ArrayList<>();
		assertEquals("success", connect(activity(), new VideoAdListener() {
			public void onVideoReady() { events.add("ready"); }
			public void onVideoError() { events.add("error"); }
			public void onVideoDismiss() { events.add("dismiss"); }
			public void onVideoComplete() { events.add("complete"); }
		}, null));
		until(Jalrotra::isVideoAdReady);
		// Only the check made after the video played sees this refusal; that is the second of the
		// two counted below, so no new video becomes ready.
		StubServer.configure("check_video", "{\"permit\":0}");
		Jalrotra.showVideoAd();
		drain();
		// The listener sees ready at load, then complete, then dismiss as the video closes.
		assertEquals(Arrays.asList("ready", "complete", "dismiss"), events);
		assertEquals("player-1", bodies("video_complete").get(0).getString("userid"));
		assertEquals(2, bodies("check_video").size());
		assertFalse(Jalrotra.isVideoAdReady()); // the second check refused
	}

	@Test
	public void theQuitDialogShowsAndItsConfirmCancelAndLateBackReachTheListener() throws Exception {
		StubServer.configure("login", "{\"user_type\":1,\"admob_dialog\":{\"id\":\"YOUR_ADMOB_NATIVE_ID\"}}");
		Activity activity = activity();
		assertEquals("success", connect(activity, null, null));
		final List<String> clicks = new ArrayList<>();
		JalrotraNativeExpress.setListener(new NativeAdsListner() {
			public void onCancelClicked() { clicks.add("cancel"); }
			public void onConfirmClicked() { clicks.add("confirm"); }
		});
		// Waits for the native ad to load before the dialog can be shown.
		until(JalrotraNativeExpress::isReady);
		// The dialog is shown twice, confirm is clicked the first time and cancel the second, and
		// each click must close it.
		String[] buttons = { activity.getString(R.string.jalrotra_native_confirm_text), activity.getString(R.string.jalrotra_native_cancel_text) };
		for (String button : buttons) {
			JalrotraNativeExpress.showAd();
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			// Searches the whole decor view, because the buttons sit somewhere inside the dialog's
			// layout.
			withText(dialog.getWindow().getDecorView(), button).performClick();
			assertFalse(dialog.isShowing());
		}
		JalrotraNativeExpress.showAd();
		Dialog dialog = ShadowDialog.getLatestDialog();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		dialog.dispatchKeyEvent(back); // within a second of showing: ignored
		assertTrue(dialog.isShowing());
		// Waits past the one-second window, so the next Back closes the dialog.
		Thread.sleep(1100);
		dialog.dispatchKeyEvent(back);
		assertFalse(dialog.isShowing());
		// A late Back is reported as a cancel, which makes the third entry.
		assertEquals(Arrays.asList("confirm", "cancel", "cancel"), clicks);
	}

	@Test
	public void afterDestroyTheQuitDialogAdIsBuiltAgainOnTheNextActivity() throws Exception {
		StubServer.configure("login", "{\"user_type\":1,\"admob_dialog\":{\"id\":\"YOUR_ADMOB_NATIVE_ID\"}}");
		assertEquals("success", connect(activity(), null, null));
		until(JalrotraNativeExpress::isReady);
		// Releases the ad built on the first activity; the connect below, on a new activity, must
		// build it again.
		Jalrotra.onDestroy();
		Activity next = activity();
		assertEquals("success", connect(next, null, null));
		until(JalrotraNativeExpress::isReady);
		JalrotraNativeExpress.showAd();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The cancel text's parent is the panel that also holds the ad. The assert checks that the
		// ad view was created with the new activity's context and not kept from the destroyed one.
		ViewGroup panel = (ViewGroup) withText(dialog.getWindow().getDecorView(), next.getString(R.string.jalrotra_native_cancel_text)).getParent();
		assertSame(next, panel.getChildAt(panel.getChildCount() - 1).getContext()); // the ad, added last
	}

	@Test
	public void theOfferwallPassesCreditsToItsListener() throws Exception {
		// Login carries an offerwall key, so connect sets up the offerwall with the credits
		// listener.
		StubServer.configure("login", "{\"user_type\":1,\"supersonic\":{\"id\":\"YOUR_IRONSOURCE_APP_KEY\"}}");
		final List<Integer> credits = new ArrayList<>();
		assertEquals("success", connect(activity(), null, new OfferwallCreditsListener() {
			public void onCreditsReceived(int amount) { credits.add(amount); }
		}));
		OfferwallManager.showOffers();
		// The credits callback is only delivered once the UI thread runs what showOffers posted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(1), credits);
	}

	@Test
	public void aBannerIdPutsOneAdViewOnTheActivity() throws Exception {
		// A banner_id in the login answer makes connect add a banner to the activity's content
		// view.
		StubServer.configure("login", "{\"user_type\":1,\"banner_id\":\"YOUR_ADMOB_BANNER_ID\"}");
		Activity activity = activity();
		assertEquals("success", connect(activity, null, null));
		assertEquals("success", connect(activity, null, null)); // the second replaces the first
		ViewGroup content = activity.findViewById(android.R.id.content);
		// A single wrapper in the content view that holds the AdView.
		assertEquals(1, content.getChildCount());
		assertTrue(((ViewGroup) content.getChildAt(0)).getChildAt(0) instanceof AdView);
	}

	@Test
	public void gameActivityOnDestroyReleasesTheInterstitials() throws Exception {
		assertEquals("failure", connect(activity(), null, null)); // so the game's onResume connects
		// Login succeeds from here on, with one network in the sequence.
		StubServer.configure("login", "{\"user_type\":1,\"sequence\":[\"pingstart\"],\"pingstart\":{\"id\":\"YOUR_PINGSTART_ID\"}}");
		Frames.start();
		// The game's onResume makes the connect that now succeeds.
		until(Jalrotra::isConnected);
		drain();
		Jalrotra.showAd();
		drain();
		// Destroying the game activity releases the loaded interstitials, so the showAd after it
		// adds no second show.
		Frames.controller.pause().stop().destroy();
		Jalrotra.showAd(); // the destroyed ad is not shown
		drain();
		assertEquals(Arrays.asList("pingstart"), shows());
	}

	private static Activity activity() {
		// setup() takes the activity through create, start and resume, so it is visible and ready
		// to host ads.
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Jalrotra.connect with the game's app id; "success" or "failure" once the UI thread has run what it posted. */
	private static String connect(Activity activity, VideoAdListener video, OfferwallCreditsListener credits) throws Exception {
		// A blocking queue, because the listener can be called from a thread other than the
		// test's.
		final LinkedBlockingQueue<String> result = new LinkedBlockingQueue<>();
		Jalrotra.connect(activity, "YOUR_JALROTRA_APP_ID", new JalrotraConnectListener() {
			public void onConnectSuccess() { result.add("success"); }
			public void onConnectFailure() { result.add("failure"); }
		}, video, credits);
		// Returns null if neither callback came within 10 seconds, and the caller's assertEquals
		// then fails.
		String answer = result.poll(10, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
		return answer;
	}

	/** The SDK's requests go out one at a time in order: once this one is answered, all before it are. */
	private static void drain() throws Exception {
		final LinkedBlockingQueue<Boolean> done = new LinkedBlockingQueue<>();
		// A request of its own ("drain") that only reports whether it succeeded.
		JalrotraRequestController.getInstance().postRequest("{\"f\":\"drain\"}", (succ, data) -> done.add(succ));
		// Only the wait matters; the flag is discarded, and a timeout passes without failing.
		done.poll(10, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String download(String url, String md5) throws Exception {
		final LinkedBlockingQueue<String> result = new LinkedBlockingQueue<>();
		// The empty string marks an invalid download because LinkedBlockingQueue rejects null; it
		// is turned back into null below.
		JalrotraRequestController.getInstance().download(url, md5, (valid, data) -> result.add(valid ? new String(data, StandardCharsets.UTF_8) : ""));
		String answer = result.poll(10, TimeUnit.SECONDS);
		return answer.isEmpty() ? null : answer;
	}

	/** Runs what the UI thread has due until the condition holds. */
	private static void until(Callable<Boolean> done) throws Exception {
		// At most 250 rounds with a 20 ms sleep each, so about five seconds plus the time spent
		// idling the looper.
		for (int i = 0; i < 250 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// Checks the condition once more so that a timeout fails the test.
		assertTrue(done.call());
	}

	/**
	 * Parses the body of each recorded request with this action, in the order the stub received
	 * them.
	 */
	private static List<JSONObject> bodies(String action) throws Exception {
		List<JSONObject> bodies = new ArrayList<>();
		for (StubServer.Request r : StubServer.requests()) {
			if (r.action.equals(action)) {
				bodies.add(new JSONObject(r.body));
			}
		}
		return bodies;
	}

	/**
	 * The ad_type of each show request, in order, for example ["admob", "applovin"].
	 */
	private static List<String> shows() throws Exception {
		List<String> shows = new ArrayList<>();
		for (JSONObject show : bodies("show")) {
			shows.add(show.getString("ad_type"));
		}
		return shows;
	}

	/**
	 * Depth-first search that returns the first TextView whose text equals the given string, or
	 * null if there is none.
	 */
	private static View withText(View view, String text) {
		// contentEquals compares the characters of any CharSequence, so styled text still matches
		// a plain string.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = withText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
