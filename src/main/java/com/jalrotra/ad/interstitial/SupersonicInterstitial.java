/*
 * Adapts the IronSource interstitial to IInterstitial and keeps no state of its own: readiness,
 * loading and showing all go through IronSource's static API. init registers a listener that logs
 * load and show failures and reloads after each close. It then starts the SDK through
 * IronSourceManager with adsId and the library's ad id.
 */
package com.jalrotra.ad.interstitial;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.jalrotra.Jalrotra;
import com.jalrotra.internal.utils.LogUtil;
import com.jalrotra.offerwall.IronSourceManager;

public class SupersonicInterstitial implements IInterstitial {

	@Override
	public String name() {
		return "supersonic";
	}

	@Override
	public void init(Activity activity, String adsId) {
		IronSource.setInterstitialListener(new InterstitialListener() {
			@Override
			public void onInterstitialAdReady() {
				LogUtil.d("supersonicInterstitial", "adReady");
			}

			@Override
			public void onInterstitialAdLoadFailed(IronSourceError error) {
				LogUtil.w("supersonicInterstitial", error.getErrorMessage() + error.getErrorCode() + " load fail");
			}

			@Override
			public void onInterstitialAdOpened() {
			}

			@Override
			public void onInterstitialAdClosed() {
				// Reloading on close keeps an ad queued for the next showAd pass.
				loadAd();
			}

			@Override
			public void onInterstitialAdShowSucceeded() {
			}

			@Override
			public void onInterstitialAdShowFailed(IronSourceError error) {
				LogUtil.w("supersonicInterstitial", error.getErrorMessage() + error.getErrorCode() + " show fail");
			}

			@Override
			public void onInterstitialAdClicked() {
			}
		});
		IronSourceManager.init(activity, adsId, Jalrotra.getAdid());
	}

	@Override
	public boolean isready() {
		return IronSource.isInterstitialReady();
	}

	@Override
	public void show() {
		// Readiness is checked here as well, so a call with nothing loaded does nothing.
		if (isready())
			IronSource.showInterstitial();
	}

	@Override
	public void loadAd() {
		IronSource.loadInterstitial();
	}
}
