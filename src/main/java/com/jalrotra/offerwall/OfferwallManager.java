/*
 * Sets up the offerwall. init records the activity, app key and user id, and registers a listener
 * that passes credits to the caller's OfferwallCreditsListener. It then turns on client-side
 * callbacks and starts the SDK through IronSourceManager. showOffers depends on init having run,
 * because it needs the stored activity and the registered listener.
 */
package com.jalrotra.offerwall;

import android.app.Activity;

import com.ironsource.adapters.supersonicads.SupersonicConfig;
import com.ironsource.mediationsdk.IronSource;
import com.jalrotra.internal.utils.LogUtil;

public class OfferwallManager {
	private static Activity                 _activity               = null;
	private static String                   _appKey                 = null;
	private static String                   _userId                 = null;
	private static SupersonicOfferwallListener _offerwallListener   = null;
	private static OfferwallCreditsListener _offerwallCreditsListener= null;
	private static String LOG_TAG = OfferwallManager.class.getName();

	private OfferwallManager() {}

	public static void init(Activity activity, String appKey, String userId, OfferwallCreditsListener owCreditsListener) {
		_activity             = activity;
		_appKey               = appKey;
		_userId               = userId;
		try {
			_offerwallCreditsListener      = owCreditsListener;
			_offerwallListener             = new SupersonicOfferwallListener(_offerwallCreditsListener);
			// The listener and the callback setting are applied on every init call, but
			// IronSourceManager.init only acts on the first one. A later init therefore swaps the
			// credit listener without restarting the SDK.
			IronSource.setOfferwallListener(_offerwallListener);
			SupersonicConfig.getConfigObj().setClientSideCallbacks(true);
			IronSourceManager.init(_activity, _appKey, _userId);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(LOG_TAG, e.getMessage());
		}
	}

	public static void showOffers() {
		try {
			if ((_offerwallListener != null) && IronSource.isOfferwallAvailable()) {
				// The show call is posted to the UI thread, so showOffers may be called from any
				// thread. Before init the listener is null, so the call only logs.
				_activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							IronSource.showOfferwall();
						}
					});
			} else {
				LogUtil.i(LOG_TAG, "_offerwallListener == null or _offerwallListener not init");
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(LOG_TAG, e.getMessage());
		}
	}
}
