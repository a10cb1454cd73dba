package com.melverio.game.racingmoto;

import android.app.Activity;

import com.melverio.game.racingmoto.ads.AdsManager;
import com.melverio.game.racingmoto.ads.DefaultAdsHelper;

/**
 * Hands the activity to the ads package, with the logging-only helper.
 */
public class AdController {

	public static void loadAd(Activity activity) {
		AdsManager.init(activity, new DefaultAdsHelper());
	}
}
