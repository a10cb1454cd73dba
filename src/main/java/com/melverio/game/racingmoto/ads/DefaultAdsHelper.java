/*
 * Implements IAdsHelper by only writing an info log line under the tag DefaultAdsHelper for each
 * request, so no ad is shown and the Activity is never used.
 */
package com.melverio.game.racingmoto.ads;

import android.app.Activity;
import android.util.Log;

/**
 * Logging-only implement <code>IAdsHelper</code>
 */
public class DefaultAdsHelper implements IAdsHelper {

    @Override
    public void showAdBanner(PosType posType, Activity activity) {
        // The enum is concatenated by name, so BOTTOM logs "showAdBanner BOTTOM" and a null
        // position logs "showAdBanner null".
        Log.i("DefaultAdsHelper", "showAdBanner " + posType);
    }

    @Override
    public void hideAdBanner(Activity activity) {
        Log.i("DefaultAdsHelper", "hideAdBanner");
    }

    @Override
    public void showInterstitial(Activity activity) {
        Log.i("DefaultAdsHelper", "showInterstitial");
    }

    @Override
    public void hideInterstitial(Activity activity) {
        Log.i("DefaultAdsHelper", "hideInterstitial");
    }
}
