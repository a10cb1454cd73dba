/*
 * Wraps the AppLovin incentivized interstitial as one video source. init creates the interstitial
 * and preloads it at once, and a successful preload reports onVideoReady to the listener. show
 * plays only when isReady holds and forwards the SDK's callbacks. A fully watched video reports
 * completion, and a declined view or a failed validation reports an error. Hiding the ad starts
 * the next preload before reporting dismissal.
 */
package com.jalrotra.ad.video;

import android.app.Activity;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.jalrotra.internal.utils.LogUtil;

import java.util.Map;

public class ApplovinVideoAd extends AbstractVideoAd {
	private static final String TAG = "ApplovinVideoAd";
	private AppLovinIncentivizedInterstitial _incentInter;
	
	protected String name() { return "applovin"; }
	
	protected void init(Activity activity, String id, String limitedPlacement, VideoAdListener listener) {
		// Comparing by reference turns a repeat call with the same activity into a no-op, so the
		// interstitial is created and preloaded once per activity.
		if (_activity != activity) {
			LogUtil.d(TAG, "applovin init");
			super.init(activity, id, limitedPlacement, listener);
			_incentInter = AppLovinIncentivizedInterstitial.create(_activity);
			loadAd();
		}
	}
	
	public void loadAd() {
		LogUtil.d(TAG, "applovin loadAd");
		if (_incentInter == null) {
			LogUtil.w(TAG, "applovin _incentInter is nil");
			return;
		}
		// Load failures are only logged, so the listener learns of readiness only through
		// adReceived or by polling isReady.
		_incentInter.preload(new AppLovinAdLoadListener() {
			@Override
			public void failedToReceiveAd(int errorCode) {
				LogUtil.w(TAG, "failedToReceiveAd, errorCode: " + errorCode);
			}
			@Override
			public void adReceived(AppLovinAd ad) {
				LogUtil.d(TAG, "adReceived");
				if (_listener != null) _listener.onVideoReady();
			}
		});
	}
	
	public boolean isReady() {
		return (_activity != null) && (_incentInter != null) && _incentInter.isAdReadyToDisplay();
	}
	
	public void show() {
		if (isReady()) {
			// Verified, rejected and over-quota reward results are only logged; completion is
			// signalled from the end of playback instead.
			_incentInter.show(_activity.getApplicationContext(), new AppLovinAdRewardListener() {
				@Override
				public void userRewardVerified(AppLovinAd ad, Map map) {
					String amountStr = (String)map.get("amount");
					LogUtil.d(TAG, "userRewardVerified: " + amountStr);
				}
				@Override
				public void userRewardRejected(AppLovinAd ad, Map map) {
					LogUtil.d(TAG, "userRewardRejected");
				}
				@Override
				public void userOverQuota(AppLovinAd ad, Map map) {
					LogUtil.d(TAG, "userOverQuota");
				}
				@Override
				public void userDeclinedToViewAd(AppLovinAd ad) {
					LogUtil.d(TAG, "userDeclinedToViewAd");
					if (_listener != null) _listener.onVideoError();
				}
				@Override
				public void validationRequestFailed(AppLovinAd ad, int responseCode) {
					if (_listener != null) _listener.onVideoError();
					LogUtil.d(TAG, "validationRequestFailed");
				}
			}, new AppLovinAdVideoPlaybackListener() {
				@Override
				public void videoPlaybackBegan(AppLovinAd ad) {
					LogUtil.d(TAG, "videoPlaybackBegan");
				}
				@Override
				public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
					LogUtil.d(TAG, "videoPlaybackEnded: " + fullyWatched);
					// A video stopped partway, for example at half viewed, still ends playback but
					// reports no completion.
					if (fullyWatched && (_listener != null)) _listener.onVideoComplete();
				}
			}, new AppLovinAdDisplayListener() {
				@Override
				public void adDisplayed(AppLovinAd ad) {
					LogUtil.d(TAG, "adDisplayed");
				}
				@Override
				public void adHidden(AppLovinAd ad) {
					LogUtil.d(TAG, "adHidden");
					// Preloading here readies the next ad as soon as this one closes, before the
					// listener hears of the dismissal.
					loadAd();
					if (_listener != null) _listener.onVideoDismiss();
				}
			});
		}
	}
}
