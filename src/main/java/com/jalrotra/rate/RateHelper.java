package com.jalrotra.rate;

import android.app.Activity;
import android.content.pm.ApplicationInfo;

import com.jalrotra.internal.utils.URLHelper;

/**
 * Opens the store page of an app through a market URL.
 */
public class RateHelper {
	public static void rate(Activity activity) {
		ApplicationInfo applicationInfo = activity.getApplicationContext().getApplicationInfo();
		String          packageName     = applicationInfo.packageName;
		rate(packageName);
	}

	public static void rate(String packageName) {
		String url = getRateUrl(packageName);
		URLHelper.openURL(url);
	}

	public static String getRateUrl(String packageName) {
		return "market://details?id=" + packageName;
	}
}
