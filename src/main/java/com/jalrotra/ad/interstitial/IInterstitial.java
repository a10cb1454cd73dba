package com.jalrotra.ad.interstitial;

import android.app.Activity;

/**
 * One interstitial network as JalrotraInterstitial drives it.
 */
public interface IInterstitial {

	String name();

	void init(Activity activity, String adsId);

	boolean isready();

	void show();

	void loadAd();
}
