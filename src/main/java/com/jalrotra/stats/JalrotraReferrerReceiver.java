/*
 * Handles the install-referrer broadcast. It URL-decodes the referrer extra, pulls out the
 * utm_source value and saves it in private preferences. If stats are already initialized, it also
 * reports that value as the channel and marks it sent. getReferrer and getReferrerSent let other
 * code read those two preferences later.
 */
package com.jalrotra.stats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalrotra.internal.utils.LogUtil;

import java.net.URLDecoder;

public class JalrotraReferrerReceiver extends BroadcastReceiver {

	private static String key = "referrer";
	private static String sent = "referrerSent";

	public static String getReferrer(Context ctx) {
		return ctx.getSharedPreferences(key, Context.MODE_PRIVATE).getString(key, "");
	}

	public static boolean getReferrerSent(Context ctx) {
		return ctx.getSharedPreferences(sent, Context.MODE_PRIVATE).getBoolean(sent, false);
	}

	public static void setReferrerSent(Context ctx) {
		ctx.getSharedPreferences(sent, Context.MODE_PRIVATE).edit().putBoolean(sent, true).commit();
	}

	@Override
	public void onReceive(Context ctx, Intent intent) {
		try {
			LogUtil.d("JalrotraReferrerReceiver", "onReceive");
			if (intent != null && intent.getAction().equals("com.android.vending.INSTALL_REFERRER")) {
				String rawReferrer = intent.getStringExtra(key);
				if (rawReferrer != null) {
					String referrer = URLDecoder.decode(rawReferrer, "UTF-8");
					String res = "";
					String[] arr = referrer.split("&");
					for (int i = 0; i < arr.length; i++) {
						// Only the first &-separated pair that starts with utm_source is used. For
						// example, "utm_source=ads&utm_medium=cpc" yields "ads". A missing or
						// empty source leaves res empty, so nothing is stored or sent.
						if (arr[i].startsWith("utm_source")) {
							res = arr[i].replace("utm_source=", "").trim();
							break;
						}
					}

					if (!res.equals("")) {
						if (JalrotraStatsUtil.isInited()) {
							JalrotraStatsUtil.updateChannel(res);
							setReferrerSent(ctx);
						}
						ctx.getApplicationContext().getSharedPreferences(key, Context.MODE_PRIVATE)
						.edit().putString(key, res).commit();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
