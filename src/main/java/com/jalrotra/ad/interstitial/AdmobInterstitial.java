/*
 * Wraps a Google Mobile Ads interstitial behind IInterstitial: init builds the ad for a unit id,
 * registers itself as the listener and starts a load, and every close starts another load, so a
 * fresh ad is requested after each show.
 */
package com.jalrotra.ad.interstitial;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobInterstitial extends AdListener implements IInterstitial{

	private InterstitialAd _ads = null;
	
	@Override
	public String name() {
		return "admob";
	}
	
	@Override
	public void init(Activity activity, String adsId) {
		_ads = new InterstitialAd(activity);
		_ads.setAdUnitId(adsId);
		_ads.setAdListener(this);
		loadAd();
	}

	@Override
	public boolean isready() {
		// Before init, _ads is null, so this reports not ready instead of throwing.
		return _ads != null && _ads.isLoaded();
	}

	@Override
	public void show() {
		if(_ads != null){
			_ads.show();
		}
	}

	@Override
	public void onAdClosed() {
		loadAd();
	}

	@Override
	public void loadAd() {
		if(_ads != null){
			_ads.loadAd(new AdRequest.Builder().build());
		}
	}

}
