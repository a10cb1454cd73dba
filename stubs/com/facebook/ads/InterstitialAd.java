// Stand-in for the Facebook Audience Network SDK: InterstitialAd; a load succeeds at once, show draws nothing
// and reports displayed, then dismissed.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

	private InterstitialAdListener _listener;
	private boolean _loaded = false;

	public InterstitialAd(Context context, String placementId) {
	}

	public void setAdListener(InterstitialAdListener listener) {
		_listener = listener;
	}

	public void loadAd() {
		_loaded = true;
		_listener.onAdLoaded(this);
	}

	public boolean show() {
		if (!_loaded) {
			return false;
		}
		_loaded = false;
		_listener.onInterstitialDisplayed(this);
		_listener.onInterstitialDismissed(this);
		return true;
	}

	public void destroy() {
	}
}
