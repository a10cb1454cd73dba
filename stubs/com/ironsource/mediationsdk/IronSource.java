// Stand-in for the ironSource mediation SDK: IronSource static API. After init the rewarded video and the
// offerwall are available, an interstitial load succeeds at once; shows draw nothing and report their events.
package com.ironsource.mediationsdk;

import android.app.Activity;

import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSource {

	private static boolean _isInit = false;
	private static boolean _interstitialReady = false;
	private static InterstitialListener _interstitialListener;
	private static RewardedVideoListener _rewardedVideoListener;
	private static OfferwallListener _offerwallListener;
	private static int _totalCredits = 0;

	public static void setUserId(String userId) {
	}

	public static void init(Activity activity, String appKey) {
		_isInit = true;
		// Listeners set before init hear that their ads are available.
		if (_rewardedVideoListener != null)
			_rewardedVideoListener.onRewardedVideoAvailabilityChanged(true);
		if (_offerwallListener != null)
			_offerwallListener.onOfferwallAvailable(true);
	}

	public static void onPause(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void setInterstitialListener(InterstitialListener listener) {
		_interstitialListener = listener;
	}

	public static void setRewardedVideoListener(RewardedVideoListener listener) {
		_rewardedVideoListener = listener;
	}

	public static void setOfferwallListener(OfferwallListener listener) {
		_offerwallListener = listener;
	}

	public static void loadInterstitial() {
		_interstitialReady = true;
		_interstitialListener.onInterstitialAdReady();
	}

	public static boolean isInterstitialReady() {
		return _interstitialReady;
	}

	public static void showInterstitial() {
		if (_interstitialReady) {
			_interstitialReady = false;
			_interstitialListener.onInterstitialAdOpened();
			_interstitialListener.onInterstitialAdShowSucceeded();
			_interstitialListener.onInterstitialAdClosed();
		}
	}

	public static boolean isRewardedVideoAvailable() {
		return _isInit;
	}

	/**
	 * Never capped here, unlike ironSource, where a placement's cap comes from its server
	 * settings.
	 */
	public static boolean isRewardedVideoPlacementCapped(String placementName) {
		return false;
	}

	public static void showRewardedVideo() {
		if (_isInit) {
			_rewardedVideoListener.onRewardedVideoAdOpened();
			_rewardedVideoListener.onRewardedVideoAdStarted();
			_rewardedVideoListener.onRewardedVideoAdEnded();
			_rewardedVideoListener.onRewardedVideoAdRewarded(new Placement());
			_rewardedVideoListener.onRewardedVideoAdClosed();
		}
	}

	/**
	 * The name is ignored, and the reward carries an empty Placement, unlike ironSource's, which
	 * names the reward and its amount.
	 */
	public static void showRewardedVideo(String placementName) {
		showRewardedVideo();
	}

	public static boolean isOfferwallAvailable() {
		return _isInit;
	}

	public static void showOfferwall() {
		if (_isInit) {
			// Each show earns one credit, reported with the running total.
			_totalCredits++;
			_offerwallListener.onOfferwallOpened();
			_offerwallListener.onOfferwallAdCredited(1, _totalCredits, true);
			_offerwallListener.onOfferwallClosed();
		}
	}
}
