package com.jalrotra.ad.video;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.jalrotra.Jalrotra;
import com.jalrotra.internal.utils.LogUtil;
import com.jalrotra.internal.utils.ResUtil;
import com.jalrotra.offerwall.IronSourceManager;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.VunglePub;

public class SuperSonicVideoAd extends AbstractVideoAd implements RewardedVideoListener {
	private static final String TAG = "SuperSonicVideoAd";
	/**
	 * Static, so the Vungle user id is set once per process even across several instances.
	 */
	private static boolean hasSet = false;
	/**
	 * Static and shared by all instances; an empty name makes every limited check false.
	 */
	private static String _placementName = "";
	
	protected String name() { return "supersonic"; }
	
	protected void init(Activity activity, String id, String limitedPlacement, VideoAdListener listener) {
		if (_activity != activity) {
			super.init(activity, id, limitedPlacement, listener);
			// The limited placement is stored before the listener is registered so callbacks and
			// isLimitedReady see the new value.
			_placementName = limitedPlacement;
			
			IronSource.setRewardedVideoListener(this);
			IronSourceManager.init(_activity, id, Jalrotra.getAdid());
			LogUtil.d(TAG, "supersonic rewarded video inited");
		}
	}
	
	/**
	 * Loading is driven by the IronSource SDK, so readiness comes only from its availability
	 * callbacks.
	 */
	protected void loadAd() {/*IS already has loadAd logic*/}
	protected boolean isReady() { 
		return _activity == null ? false : IronSource.isRewardedVideoAvailable();
	}
	
	protected boolean isLimitedReady() {
		LogUtil.d(TAG, "placement " + _placementName + " isReady " + isReady() + " capped " + IronSource.isRewardedVideoPlacementCapped(_placementName));
		// Limited readiness needs a placement name, an available video and a placement that is not
		// capped.
		return !"".equals(_placementName) && isReady() && !IronSource.isRewardedVideoPlacementCapped(_placementName);
	}
	
	protected void show() { 
		LogUtil.d(TAG, "show: " + isReady());
		if(isReady()) {
			IronSource.showRewardedVideo();
		}
	}
	
	protected void showLimited() {
		if (isLimitedReady()) {
			IronSource.showRewardedVideo(_placementName);
		}
	}

	/* *********************
	 * IronSource Listener
	 * *********************/


	/**
	 * Invoked each time the Rewarded Video view is closed.
	 * Not callback for each video, on certain scenarios this can be invoked without a Rewarded Video being opened.
	 */
	@Override
	public void onRewardedVideoAdClosed() {
		// The close may arrive without a video having opened, so listeners can see a dismiss with
		// no matching start.
		if (_listener != null) _listener.onVideoDismiss();
		LogUtil.d(TAG, "onRewardedVideoAdClosed");
	}


	/**
	 * Invoked when there is a change in the ad availability status.
	 *
	 * @param available true when rewarded videos are available, false when no videos are available.
	 */
	@Override
	public void onRewardedVideoAvailabilityChanged(boolean available) {
		// Only a transition to available is forwarded; losing availability is logged but not
		// reported.
		if (_listener != null && available) _listener.onVideoReady();
		LogUtil.d(TAG, "onVideoAvailabilityChanged: " + available);
		// The Vungle user id is attempted on every availability change until one attempt finds a
		// global config; the work runs on the UI thread.
		if (_activity != null && !hasSet) {
			_activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// 初始化Vungle广告User ID
					if (ResUtil.isClass("com.vungle.publisher.VunglePub")) {
						try {
							VunglePub vunglePub = VunglePub.getInstance();
							AdConfig vungleConfig = vunglePub.getGlobalAdConfig();
							if (vungleConfig != null) {
								vungleConfig.setIncentivizedUserId(Jalrotra.getAdid());
								hasSet = true;
								LogUtil.d(TAG, "has set Vungle Config");
							}
						} catch (Exception e) {
							LogUtil.e(TAG, "set Vungle Config", e);
						}
					}
				}
			});
		}
	}

	/**
	 * Invoked when the user completed the video and should be rewarded according to the ironSource dashboard reward setting.
	 *
	 * @param placement the rewarded placement
	 */
	@Override
	public void onRewardedVideoAdRewarded(Placement placement) {
		// Reward is forwarded as completion, independent of the close callback, so the two may
		// arrive in either order.
		if (_listener != null) _listener.onVideoComplete();
		LogUtil.d(TAG, "onRewardedVideoAdRewarded");
	}


	/**
	 * Invoked when Rewarded Video failed to show
	 *
	 * @param error - ironSourceError object which represents the reason of errors.
	 */
	@Override
	public void onRewardedVideoAdShowFailed(IronSourceError error) {
		error.getErrorCode();
		error.getErrorMessage();
		if (_listener != null) _listener.onVideoError();
		LogUtil.d(TAG, "onRewardedVideoShowFail" + error.getErrorCode() + " " + error.getErrorMessage());
	}

	/**
	 * Invoked when the video ad finishes playing.
	 */
	@Override
	public void onRewardedVideoAdEnded() {
		LogUtil.d(TAG, "onRewardedVideoAdEnded");
	}

	/**
	 * Invoked when the video ad starts playing.
	 */
	@Override
	public void onRewardedVideoAdStarted() {
		LogUtil.d(TAG, "onRewardedVideoAdStarted");
	}

	/**
	 * Invoked when the Rewarded Video ad view has successfully shown.
	 */
	@Override
	public void onRewardedVideoAdOpened() {
		LogUtil.d(TAG, "onRewardedVideoAdOpened");
	}

}
