/*
 * Base contract for one video ad network: init stores the activity and listener, subclasses load,
 * report readiness and show, and limited showing defaults to never ready and no-op.
 */
package com.jalrotra.ad.video;

import android.app.Activity;

abstract public class AbstractVideoAd {
	protected Activity _activity;
	protected VideoAdListener _listener;
	abstract protected String name();
	protected void init(Activity activity, String id, String limitedPlacement, VideoAdListener listener) {
		_activity = activity;
		_listener = listener;
	}
	abstract protected void loadAd();
	abstract protected boolean isReady();
	abstract protected void show();
	protected boolean isLimitedReady() {
		return false;
	}
	protected void showLimited() {
	}
}
