/*
 * Wraps Unity Ads as one video source and acts as its listener. init starts the SDK once per
 * activity, with debug mode following the log setting, and loading is left to the SDK. Callbacks
 * map onto the shared listener: ready becomes onVideoReady and an error becomes onVideoError. A
 * finish reports completion only for a completed result, then dismissal in every case.
 */
package com.jalrotra.ad.video;

import android.app.Activity;

import com.jalrotra.internal.utils.LogUtil;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class UnityVideoAd extends AbstractVideoAd implements IUnityAdsListener {
	private static final String TAG = "UnityVideoAd";
	
	protected String name() { return "unity"; }
	
	protected void init(Activity activity, String id, String limitedPlacement, VideoAdListener listener) {
		if (_activity != activity) {
			super.init(activity, id, limitedPlacement, listener);
			UnityAds.initialize(activity, id, this);
			UnityAds.setDebugMode(LogUtil.LOGGABLE);
		}
	}
	
	protected void loadAd() {/*UnityAD already has loadAd logic*/}
	
	protected boolean isReady() {
		// Readiness comes from the SDK as a whole, but it is false until init has stored an
		// activity.
		return (_activity == null) ? false : UnityAds.isReady();
	}
	
	protected void show() {
		if (isReady()) {
			UnityAds.show(_activity);
		}
	}
	
	/*******************
	 * Unity Listener
	 *******************/
	
	@Override
	public void onUnityAdsReady(String zoneId) {
		LogUtil.d(TAG, "onFetchCompleted");
		if(_listener!=null) _listener.onVideoReady();
	}
	
	@Override
	public void onUnityAdsStart(String zoneId) {}
	
	@Override
	public void onUnityAdsFinish(String zoneId, UnityAds.FinishState result) {
		LogUtil.d(TAG, "onUnityAdsFinish: " + result);
		if (_listener != null) {
			// A skipped or errored finish still dismisses, so the app sees a dismissal without a
			// completion.
			if (result == UnityAds.FinishState.COMPLETED) _listener.onVideoComplete();
			_listener.onVideoDismiss();
		}
	}
	
	@Override
	public void onUnityAdsError(UnityAds.UnityAdsError error, String zoneId) {
		LogUtil.d(TAG, "onFetchFailed");
		if (_listener != null) _listener.onVideoError();
	}
}
