// Stand-in for the AppLovin SDK: AppLovinIncentivizedInterstitial (rewarded video); a preload succeeds at once,
// a show plays nothing and reports a fully watched, verified view.
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import java.util.HashMap;
import java.util.Map;

public class AppLovinIncentivizedInterstitial {

	private AppLovinAd _ad = null;

	private AppLovinIncentivizedInterstitial() {
	}

	public static AppLovinIncentivizedInterstitial create(Context context) {
		return new AppLovinIncentivizedInterstitial();
	}

	public void preload(AppLovinAdLoadListener listener) {
		_ad = new AppLovinAd();
		listener.adReceived(_ad);
	}

	public boolean isAdReadyToDisplay() {
		return _ad != null;
	}

	public void show(Context context, AppLovinAdRewardListener rewardListener,
			AppLovinAdVideoPlaybackListener playbackListener, AppLovinAdDisplayListener displayListener) {
		// A preloaded ad is shown once.
		AppLovinAd ad = _ad;
		_ad = null;
		Map<String, String> reward = new HashMap<String, String>();
		reward.put("amount", "1");
		displayListener.adDisplayed(ad);
		playbackListener.videoPlaybackBegan(ad);
		rewardListener.userRewardVerified(ad, reward);
		playbackListener.videoPlaybackEnded(ad, 100, true);
		displayListener.adHidden(ad);
	}
}
