// Stand-in for Google Mobile Ads (play-services-ads): InterstitialAd; a load succeeds at once, show only reports the close.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	private AdListener _listener;
	private boolean _loaded = false;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		_listener = listener;
	}

	public void loadAd(AdRequest request) {
		_loaded = true;
		_listener.onAdLoaded();
	}

	public boolean isLoaded() {
		return _loaded;
	}

	public void show() {
		// An ad shows once; the closed report comes right away since nothing is displayed.
		if (_loaded) {
			_loaded = false;
			_listener.onAdClosed();
		}
	}
}
