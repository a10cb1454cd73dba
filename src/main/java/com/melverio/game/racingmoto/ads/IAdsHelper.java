package com.melverio.game.racingmoto.ads;

import android.app.Activity;

/**
 * you should implement this interface to implement your ads helper.
 */
public interface IAdsHelper {

    /**
     * Where a banner is placed, passed as is to showAdBanner.
     */
    public enum PosType {
        TOP,
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM,
        BOTTOM_LEFT,
        BOTTOM_RIGHT,
        LEFT,
        RIGHT
    }

    /**
     * Called on the UI thread when reached through AdsManager.
     */
    void showAdBanner(PosType posType, Activity activity);

    void hideAdBanner(Activity activity);

    void showInterstitial(Activity activity);

    void hideInterstitial(Activity activity);
}
