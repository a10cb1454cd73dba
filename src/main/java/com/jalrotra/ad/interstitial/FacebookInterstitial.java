/*
 * Adapts the Facebook Audience Network interstitial to IInterstitial and builds a new ad object on
 * every load. init stores the placement id and activity that loadAd reuses. isReady becomes true
 * only in the load callback and goes back to false at the start of each load. Dismissing an ad
 * starts the next load.
 */
package com.jalrotra.ad.interstitial;

import android.app.Activity;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FacebookInterstitial implements IInterstitial {

	private InterstitialAd interstitialAd = null;
	private String placementId;
	private Activity _activity = null;
	private boolean isReady = false;

	@Override
	public String name() {
		return "facebook";
	}

	@Override
	public void init(Activity activity, String adsId) {
		this.placementId = adsId;
		this._activity = activity;
		loadAd();
	}

	@Override
	public boolean isready() {
		return isReady;
	}

	@Override
	public void show() {
		interstitialAd.show();
	}

	@Override
	public void loadAd() {
		// The previous ad is destroyed before a new one replaces it, so only one ad object is held
		// at a time.
		isReady = false;
		if (interstitialAd != null)
			interstitialAd.destroy();
		interstitialAd = new InterstitialAd(_activity, placementId);
		interstitialAd.setAdListener(new InterstitialAdListener() {

			@Override
			public void onAdClicked(Ad ad) {
			}

			@Override
			public void onAdLoaded(Ad ad) {
				isReady = true;
			}

			@Override
			public void onError(Ad ad, AdError error) {
				Log.w("facebook", error.getErrorCode() + error.getErrorMessage());
			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
				loadAd();
			}

			@Override
			public void onInterstitialDisplayed(Ad ad) {
			}

			@Override
			public void onLoggingImpression(Ad ad) {

			}
		});
		interstitialAd.loadAd();
	}

	public void onDestroy() {
		if (interstitialAd != null)
			interstitialAd.destroy();
	}
}
