/*
 * Adapts the library's own JalrotraFullscreenAd to IInterstitial. init creates it with the ad id,
 * registers this object as its listener and starts a load. onAdClosed reloads so that the next
 * show has an ad.
 */
package com.jalrotra.ad.interstitial;

import android.app.Activity;

import com.jalrotra.ad.fullscreen.JalrotraFullscreenAd;
import com.jalrotra.ad.fullscreen.JalrotraFullscreenAdListener;

public class JalrotraInterstitialAd implements IInterstitial, JalrotraFullscreenAdListener {

	private JalrotraFullscreenAd _ad = null;

	@Override
	public String name() {
		return "jalrotra";
	}

	@Override
	public void init(Activity activity, String adsId) {
		_ad = new JalrotraFullscreenAd();
		_ad.init(activity, adsId);
		_ad.setAdListener(this);
		loadAd();
	}

	@Override
	public boolean isready() {
		return _ad != null && _ad.isLoaded();
	}

	@Override
	public void show() {
		if (_ad != null) {
			_ad.show();
		}
	}

	@Override
	public void onAdClosed() {
		loadAd();
	}

	@Override
	public void loadAd() {
		if (_ad != null) {
			_ad.loadAd();
		}
	}

}
