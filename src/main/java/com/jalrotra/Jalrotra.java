/*
 * Static entry point that connects the app to an ad backend and then drives each ad component.
 * connect saves the caller's activity, IDs and listeners in static fields, initialises the request
 * controller and the interstitial and video components, then asks AdidHelper for an advertising
 * ID. With a valid ID it posts a login JSON, and the server reply decides which ad networks,
 * banner, dialog and offerwall get set up. Connection state lives in sIsConnecting and
 * sIsConnected, which only onConnectFailure and onConnectSuccess settle. The lifecycle methods
 * forward activity events to the ad components.
 */
package com.jalrotra;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.applovin.sdk.AppLovinSdk;
import com.jalrotra.ad.banner.JalrotraBanner;
import com.jalrotra.ad.interstitial.JalrotraInterstitial;
import com.jalrotra.ad.nativeAds.JalrotraNativeExpress;
import com.jalrotra.ad.video.JalrotraVideo;
import com.jalrotra.ad.video.VideoAdListener;
import com.jalrotra.internal.AdidHelper;
import com.jalrotra.internal.AdidRetrievedObserver;
import com.jalrotra.internal.net.JalrotraRequestController;
import com.jalrotra.internal.net.SimpleHttpObserver;
import com.jalrotra.internal.utils.LogUtil;
import com.jalrotra.internal.utils.ResUtil;
import com.jalrotra.internal.utils.URLHelper;
import com.jalrotra.offerwall.IronSourceManager;
import com.jalrotra.offerwall.OfferwallCreditsListener;
import com.jalrotra.offerwall.OfferwallManager;
import com.pingstart.adsdk.PingStartSDK;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Jalrotra {
	private static final String TAG = "Jalrotra";

	/**
	 * sIsConnecting is set by connect and cleared only by onConnectSuccess or onConnectFailure, so
	 * until one of them runs, further connect calls return at once.
	 */
	private static boolean sIsConnected = false;
	/**
	 * Set from the need_server field of a publisher login reply; false until then.
	 */
	private static boolean sIsOnlineGame = false;
	private static boolean sIsConnecting = false;

	/**
	 * Saved by connect and reused by showAd's retry, by the login JSON and by the setup steps that
	 * need an activity.
	 */
	private static String sAppId;
	private static String sAdid;
	private static String sUserId;
	private static String sPackageName;
	private static Activity sActivity;
	private static JalrotraConnectListener sListener;
	private static OfferwallCreditsListener sowCreditsListener;
	// video ad
	private static VideoAdListener sVideoListener;

	/**
	 * Values of the user_type field in the login reply; any other value fails the connection.
	 */
	private static final int PUBLISHER = 1;
	private static final int ADVERTISER = 2;

	/**
	 * Sent to the server as jalrotra_version in the login request.
	 */
	private static final int JALROTRA_VERSION = 1;

	/**
	 * Each shorter overload passes null for the listeners it lacks and delegates to the
	 * five-argument connect.
	 */
	public static void connect(Activity activity, String appId,
			JalrotraConnectListener listener) {
		connect(activity, appId, listener, null, null);
	}

	public static void connect(Activity activity, String appId,
			JalrotraConnectListener listener,
			OfferwallCreditsListener owCreditsListener) {
		connect(activity, appId, listener, null, owCreditsListener);
	}

	public static void connect(Activity activity, String appId,
			JalrotraConnectListener listener, VideoAdListener videoAdListener) {
		connect(activity, appId, listener, videoAdListener, null);
	}

	public static void connect(Activity activity, String appId,
			JalrotraConnectListener listener, VideoAdListener videoAdListener,
			OfferwallCreditsListener owCreditsListener) {
		// This guard drops overlapping calls, including the retry from showAd while a connect is
		// still pending.
		if (sIsConnecting) {
			return;
		}
		sIsConnecting = true;

		sActivity = activity;
		sAppId = appId;
		sListener = listener;
		sVideoListener = videoAdListener;
		sowCreditsListener = owCreditsListener;
		ApplicationInfo appInfo = activity.getApplicationInfo();
		sPackageName = appInfo.packageName;

		// Init the Request
		JalrotraRequestController.getInstance().init();

		// Init All Ad
		JalrotraInterstitial.getInstance().init(activity, sPackageName, appId);
		// video ad
		try {
			// Any Throwable from video or AppLovin setup is swallowed, and connecting goes on.
			JalrotraVideo.getInstance().init(activity, sPackageName, appId, videoAdListener);
			AppLovinSdk.initializeSdk(activity);
		} catch (Throwable t) {
		}
		
		URLHelper.init(activity);

		// The login request is posted only after the advertising ID arrives, because
		// getConnectJSON sends sAdid as ad_id; an invalid result stores an empty ID and reports
		// failure instead.
		AdidRetrievedObserver ob = new AdidRetrievedObserver() {
			@Override
			public void onAdidRetrieved(String adid, boolean valid) {
				if (!valid) {
					sAdid = "";
					onConnectFailure();
					LogUtil.e(TAG, "retrieve adid failed");
				}
				else {
					sAdid = adid;
					// postConnectRequest reports its own failure to the listener.
					postConnectRequest();
				}
			}
		};
		AdidHelper.getInstance().retrieveAdid(ob, activity);
	}

	public static boolean isConnected() {
		return sIsConnected;
	}

	// normal interstitial ad
	public static void showAd() {
		// After a failed connect the ad is not shown on this call; connect reruns with the saved
		// values, and a later showAd can succeed once it completes.
		if (isConnected()) {
			JalrotraInterstitial.getInstance().showAd();
		} else {
			LogUtil.d(TAG, "Last connect fail retry~~");
			// last connect failed: retry with the saved params
			connect(sActivity, sAppId, sListener, sVideoListener, sowCreditsListener);
		}
	}

	// full screen video ad
	public static void showVideoAd() {
		// The boolean picks the placement: false for the full-screen video, true for the limited
		// one, matching the ready checks below.
		JalrotraVideo.getInstance().showAd(false);
	}

	public static boolean isVideoAdReady() {
		return JalrotraVideo.getInstance().isReady(false);
	}

	// constrained video ad
	public static void showLimitedVideoAd() {
		JalrotraVideo.getInstance().showAd(true);
	}

	public static boolean isLimitedVideoAdReady() {
		return JalrotraVideo.getInstance().isReady(true);
	}

	public static void enableLog(boolean enable) {
		LogUtil.LOGGABLE = enable;
	}

	/**
	 * Setting a user re-runs the video limit check; any Throwable from it is swallowed.
	 */
	public static void setUserId(String userId) {
		sUserId = userId;
		try {
			JalrotraVideo.getInstance().checkVideoLimit();
		} catch (Throwable t) {	
		}
	}

	public static String getUserId() {
		return sUserId;
	}

	public static String getAdid() {
		return sAdid;
	}

	public static boolean isOnlineGame() {
		return sIsOnlineGame;
	}

	public static int getJalrotraVersion() {
		return JALROTRA_VERSION;
	}

	public static void setDebugMode(boolean debug) {
		JalrotraRequestController.getInstance().setDebug(debug);
	}

	/**
	 * Forwards pause to the banner, video, IronSource and native components; onResume below
	 * forwards to the same four.
	 */
	public static void onPause() {
		JalrotraBanner.onPause();
		JalrotraVideo.getInstance().onPause();
		IronSourceManager.onPause();
		JalrotraNativeExpress.onPause();
	}

	public static void onResume() {
		JalrotraBanner.onResume();
		JalrotraVideo.getInstance().onResume();
		IronSourceManager.onResume();
		JalrotraNativeExpress.onResume();
	}

	public static void onStart() {
		JalrotraVideo.getInstance().onStart();
	}

	public static void onStop() {
		JalrotraVideo.getInstance().onStop();
	}

	/**
	 * Only banner, native, video and interstitial get a destroy call.
	 */
	public static void onDestroy() {
		JalrotraBanner.onDestroy();
		JalrotraNativeExpress.onDestroy();
		JalrotraVideo.getInstance().onDestroy();
		JalrotraInterstitial.getInstance().onDestroy();
	}

	/**
	 * Returns true once the request is handed to the controller and false if building or posting
	 * throws. The HTTP outcome arrives later through the observer, which either reports failure or
	 * parses the reply.
	 */
	private static boolean postConnectRequest() {
		try {
			SimpleHttpObserver simpleHttpObserver = new SimpleHttpObserver() {
				@Override
				public void onAsyncHttpComplete(boolean succ, byte[] result) {
					if (!succ) {
						onConnectFailure();
						LogUtil.e(TAG, "connect failed");
					} else {
						handleConnectHttpResult(result);
					}
				}
			};
			String connectJSON = getConnectJSON();
			LogUtil.d(TAG, "request: " + connectJSON);
			JalrotraRequestController.getInstance().postRequest(connectJSON,
					simpleHttpObserver);
		} catch (Throwable t) {
			LogUtil.e(TAG, "connect exception", t);
			onConnectFailure();
			return false;
		}
		return true;
	}

	/**
	 * Builds the login request body as a JSON string.
	 */
	private static String getConnectJSON() {
		JSONObject jObj = new JSONObject();
		try {
			Locale defaultLocale = Locale.getDefault();

			PackageManager pm = sActivity.getPackageManager();
			PackageInfo info = pm.getPackageInfo(sPackageName, 0);
			jObj.put("f", "login");

			jObj.put("ad_id", sAdid);
			jObj.put("package", sPackageName);
			jObj.put("app_id", sAppId);
			jObj.put("version_code", info.versionCode);
			jObj.put("version_name", info.versionName);
			jObj.put("locale", defaultLocale.toString());
			jObj.put("model", android.os.Build.MODEL);
			jObj.put("android_version", android.os.Build.VERSION.SDK_INT);
			jObj.put("jalrotra_version", JALROTRA_VERSION);

		} catch (Throwable t) {
			t.printStackTrace();
		}
		return jObj.toString();
	}

	/**
	 * user_type 1 (publisher) configures ads and then reports success. User_type 2 (advertiser)
	 * succeeds with no ad setup. Anything else fails, including a missing field, since optInt then
	 * gives 0. Any exception, such as malformed JSON or a pingstart_publish object without id, is
	 * printed and fails the connection even if some ads were already set up.
	 */
	private static void handleConnectHttpResult(byte[] result) {
		try {
			String jsonStr = new String(result, "UTF-8");
			LogUtil.i(TAG, "connect response: " + jsonStr);
			JSONObject jsonObj = new JSONObject(jsonStr);
			int userType = jsonObj.optInt("user_type");
			if (userType == PUBLISHER) {
				// server api
				int needServer = jsonObj.optInt("need_server");
				// A need_server of 1 marks an online game; a missing field or any other value
				// clears the flag.
				if (needServer == 1) {
					sIsOnlineGame = true;
				} else {
					sIsOnlineGame = false;
				}

				// get ping publish
				if (jsonObj.has("pingstart_publish") && ResUtil.isClass("com.pingstart.adsdk.PingStartSDK")) {
					// PingStart is set up only when the reply has pingstart_publish and
					// ResUtil.isClass reports the SDK class by that name.
					String publisherId = jsonObj.getJSONObject("pingstart_publish").getString("id");
					initPingStartSdk(publisherId);
				}
				
				// interstitial ads
				addInterstitials(jsonObj.optJSONArray("sequence"), jsonObj);

				// video ads
				addVideoAds(jsonObj.optJSONArray("video_sequence"), jsonObj);

				// banner
				if (jsonObj.has("banner_id")) {
					// get & init BannerView
					String bannerId = jsonObj.getString("banner_id");
					JalrotraBanner.init(sActivity, bannerId);

				}
				
				// admob dialog
				if (jsonObj.has("admob_dialog")) {
					String dialogId = jsonObj.getJSONObject("admob_dialog").getString("id");
					JalrotraNativeExpress.init(sActivity, dialogId);
				}
				
				// The offerwall is set up only when the caller gave a credits listener; its errors
				// are caught here, so they never fail the connection.
				if(jsonObj.has("supersonic") && sowCreditsListener != null){
					try {
						// offerwall 
						
						String supersonicId = jsonObj.getJSONObject("supersonic").optString("id");
						OfferwallManager.init(sActivity, supersonicId, sAdid, sowCreditsListener);
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				onConnectSuccess();
			} else if (userType == ADVERTISER) {
				onConnectSuccess();
			} else {
				onConnectFailure();
				LogUtil.e(TAG, "invalid app type");
			}

		} catch (Throwable t) {
			t.printStackTrace();
			onConnectFailure();
		}
	}

	/**
	 * The listener is kept after a failure, so a retry through showAd reports to it again.
	 */
	private static void onConnectFailure() {
		sIsConnected = false;
		sIsConnecting = false;
		if (sListener != null) {
			sListener.onConnectFailure();
		}
	}
	
	/**
	 * The listener is dropped after success so that it hears success once; a later connect
	 * supplies a new one.
	 */
	private static void onConnectSuccess() {
		sIsConnected = true;
		sIsConnecting = false;
		if (sListener != null) {
			sListener.onConnectSuccess();
			sListener = null;
		}
	}

	private static void initPingStartSdk(final String publisherId) {
		// PingStart is initialised on the activity's UI thread, and any exception there is printed
		// rather than thrown back.
		sActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				try {
					PingStartSDK.initializeSdk(sActivity, publisherId);
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * A null sequence adds nothing. A JSONException, for example from a non-string entry,
	 * propagates to handleConnectHttpResult and fails the connection.
	 */
	private static void addInterstitials(JSONArray sequences, JSONObject jsonObj)
			throws JSONException {
		if (sequences != null) {
			String[] temp = new String[sequences.length()];
			for (int i = 0; i < sequences.length(); i++) {
				temp[i] = sequences.getString(i);
			}
			JalrotraInterstitial.getInstance().setSequence(temp);

			// The IDs are read back from JalrotraInterstitial rather than temp, so any changes
			// setSequence makes to the list apply. Networks without a matching top-level JSON
			// object are skipped.
			String[] sequence = JalrotraInterstitial.getInstance().getSequence();
			for (int i = 0; i < sequence.length; i++) {
				String networkId = sequence[i];
				if (jsonObj.has(networkId)) {
					String id = jsonObj.getJSONObject(networkId).optString("id");
					JalrotraInterstitial.getInstance().addAd(networkId, id);
					LogUtil.d(TAG, "addAd: " + networkId + ", " + id);
				}
			}
		}
	}
	
	/**
	 * Every error here is logged and caught, so video problems never fail the connection.
	 */
	private static void addVideoAds(JSONArray sequences, JSONObject jsonObj) {
		try {
			// The limit is checked before the sequence is set, so it also runs when the response
			// has no video_sequence. In that case the sequence already held by JalrotraVideo is
			// reused.
			JalrotraVideo.getInstance().checkVideoLimit();
			if (sequences != null) {
				String[] temp = new String[sequences.length()];
				for (int i = 0; i < sequences.length(); i++) {
					temp[i] = sequences.getString(i);
				}
				JalrotraVideo.getInstance().setSequence(temp);
			}
			String[] sequence = JalrotraVideo.getInstance().getSequence();
			for (int i = 0; i < sequence.length; i++) {
				String networkId = sequence[i];
				if (jsonObj.has(networkId)) {
					// For a network object {"id":"a","limited":"b"}, addAd gets ("a","b") as ID
					// and limited placement; without a limited key only the ID "a" is passed.
					JSONObject video = jsonObj.getJSONObject(networkId);
					String id = video.optString("id");
					// limited placement
					if (video.has("limited")) {
						// limited video ad placement
						String placement = video.optString("limited");
						JalrotraVideo.getInstance().addAd(networkId, id, placement);
					} else {
						// no limited placement
						JalrotraVideo.getInstance().addAd(networkId, id);
					}
					LogUtil.d(TAG, "addVideoAd: " + networkId + ", " + id);
				}
			}
		} catch (Throwable t) {
			LogUtil.e(TAG, "video ads init error", t);
		}
	}
}
