/*
 * Adapts the AppLovin SDK to IInterstitial by holding at most one received ad. loadAd asks the SDK
 * ad service for the next interstitial and stores it when it arrives. show renders that stored ad
 * in a dialog, clears it once it is displayed and requests another when the dialog hides. init
 * only keeps the activity, which every later call needs in order to reach the SDK instance.
 */
package com.jalrotra.ad.interstitial;

import android.app.Activity;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdListener;
import com.jalrotra.internal.utils.LogUtil;

public class ApplovinInterstitial extends AdListener implements IInterstitial {

	private AppLovinAd _interstitial = null;
	private Activity _activity = null;
	
	@Override
	public String name() {
		return "applovin";
	}

	@Override
	public void init(Activity activity, String adsId) {
		_activity = activity;
		loadAd();
	}

	@Override
	public boolean isready() {
		// Ready means an ad was received and not yet displayed, because adDisplayed resets the
		// field to null.
		return _activity != null && _interstitial != null;
	}

	@Override
	public void show() {
		if (_activity != null && _interstitial != null) {
			AppLovinSdk sdkInstance = AppLovinSdk.getInstance(_activity);
			if (sdkInstance != null) {
				AppLovinInterstitialAdDialog adDialog = AppLovinInterstitialAd
						.create(AppLovinSdk.getInstance(_activity), _activity);
				adDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {

					@Override
					public void adDisplayed(AppLovinAd ad) {
						// Clearing the ad here stops isready from offering the same ad twice while
						// the next one is still loading.
						_interstitial = null;
					}

					@Override
					public void adHidden(AppLovinAd ad) {
						loadAd();
					}
				});
				adDialog.showAndRender(_interstitial);
			}
		}
	}

	@Override
	public void onAdClosed() {
		loadAd();
	}

	@Override
	public void loadAd() {
		if (_activity != null) {
			AppLovinSdk sdkInstance = AppLovinSdk.getInstance(_activity);
			if (sdkInstance != null) {
				sdkInstance.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {

					@Override
					public void adReceived(AppLovinAd ad) {
						_interstitial = ad;
					}

					@Override
					public void failedToReceiveAd(int errorCode) {
						LogUtil.w(ApplovinInterstitial.class.getName(), "errorCode:" + errorCode);
					}
				});
			}
		}
	}

}
