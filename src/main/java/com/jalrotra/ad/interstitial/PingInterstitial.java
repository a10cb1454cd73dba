package com.jalrotra.ad.interstitial;

import android.app.Activity;

import com.pingstart.adsdk.InterstitialAd;
import com.pingstart.adsdk.InterstitialListener;

/**
 * Wraps a PingStart interstitial; each close queues the next load so one ad stays ready.
 */
public class PingInterstitial implements IInterstitial {

	private InterstitialAd _ads = null;

	@Override
	public String name() {
		return "pingstart";
	}

	@Override
	public void init(Activity activity, String adsId) {
		_ads = new InterstitialAd(activity, adsId);
		_ads.setAdListener(new InterstitialListener() {

			@Override
			public void onAdLoaded() {
			}

			@Override
			public void onAdClosed() {
				loadAd();
			}
		});
		loadAd();
	}

	@Override
	public boolean isready() {
		return _ads != null && _ads.isAdReady();
	}

	@Override
	public void show() {
		if (_ads != null) {
			_ads.showAd();
		}
	}

	@Override
	public void loadAd() {
		if (_ads != null) {
			_ads.loadAd();
		}
	}

	public void onDestroy() {
		if (_ads != null) {
			_ads.destroy();
		}
	}
}
