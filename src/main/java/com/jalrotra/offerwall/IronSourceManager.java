/*
 * Starts the IronSource SDK once per process and forwards activity pause and resume to it. init
 * stores the activity and sets a static flag, so any later init call is ignored. onPause and
 * onResume do nothing until init has run, and they reuse the stored activity instead of taking
 * one.
 */
package com.jalrotra.offerwall;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.sdk.SSAFactory;
import com.jalrotra.internal.utils.LogUtil;

public class IronSourceManager {
	private static boolean       _isInit        = false;
	private static Activity      _activity      = null;
	private static String        LOG_TAG        = IronSourceManager.class.getName();

	public static void init(Activity activity, String appKey, String userId) {
		if (!_isInit) {
			_activity = activity;
			_isInit = true;
			SSAFactory.getAdvertiserInstance().reportAppStarted(_activity);

			LogUtil.d(LOG_TAG, appKey + " " + userId);
			IronSource.setUserId(userId);
			IronSource.init(activity, appKey);
		}
	}

	public static void onPause() {
		try {
			if (_isInit) {
				IronSource.onPause(_activity);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(LOG_TAG, e.getMessage());
		}
	}

	public static void onResume() {
		try {
			if (_isInit) {
				IronSource.onResume(_activity);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(LOG_TAG, e.getMessage());
		}
	}
}
