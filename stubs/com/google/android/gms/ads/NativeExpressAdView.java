// Stand-in for Google Mobile Ads (play-services-ads): NativeExpressAdView, a plain View; a load succeeds at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class NativeExpressAdView extends View {

	private final VideoController _videoController = new VideoController();
	private AdListener _listener;

	public NativeExpressAdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setVideoOptions(VideoOptions options) {
	}

	public VideoController getVideoController() {
		return _videoController;
	}

	public void setAdListener(AdListener listener) {
		_listener = listener;
	}

	/**
	 * Needs no size or unit id first, unlike the SDK, which throws.
	 */
	public void loadAd(AdRequest request) {
		_listener.onAdLoaded();
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
