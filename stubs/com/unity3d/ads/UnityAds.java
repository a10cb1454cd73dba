// Stand-in for the Unity Ads SDK: UnityAds static API. Ready once initialised; a show plays nothing and
// reports a completed view.
package com.unity3d.ads;

import android.app.Activity;

public class UnityAds {

	private static final String PLACEMENT_ID = "rewardedVideo";

	private static IUnityAdsListener _listener;

	public enum FinishState {
		COMPLETED
	}

	// No stand-in call fails, so no error is ever reported.
	public enum UnityAdsError {
	}

	public static void initialize(Activity activity, String gameId, IUnityAdsListener listener) {
		_listener = listener;
		_listener.onUnityAdsReady(PLACEMENT_ID);
	}

	public static void setDebugMode(boolean debugMode) {
	}

	public static boolean isReady() {
		return _listener != null;
	}

	public static void show(Activity activity) {
		if (_listener != null) {
			_listener.onUnityAdsStart(PLACEMENT_ID);
			_listener.onUnityAdsFinish(PLACEMENT_ID, FinishState.COMPLETED);
		}
	}
}
