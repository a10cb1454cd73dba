// Stand-in for the PingStart ad SDK: InterstitialAd; a load succeeds at once, show only reports the close.
package com.pingstart.adsdk;

import android.content.Context;

public class InterstitialAd {

	private InterstitialListener _listener;
	private boolean _ready = false;

	public InterstitialAd(Context context, String slotId) {
	}

	public void setAdListener(InterstitialListener listener) {
		_listener = listener;
	}

	public void loadAd() {
		_ready = true;
		_listener.onAdLoaded();
	}

	public boolean isAdReady() {
		return _ready;
	}

	public void showAd() {
		if (_ready) {
			_ready = false;
			_listener.onAdClosed();
		}
	}

	public void destroy() {
		_ready = false;
	}
}
