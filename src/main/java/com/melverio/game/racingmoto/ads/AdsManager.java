/*
 * Holds one Activity and one IAdsHelper as static state, and hands each ad request to that helper
 * on the Activity's UI thread. init must run first, since every other method calls runOnUiThread
 * on the stored Activity and would throw a NullPointerException if it were still null. Each
 * request is queued, so the caller returns before the helper runs. Any exception the helper throws
 * is printed and dropped.
 */
package com.melverio.game.racingmoto.ads;

import android.app.Activity;

/**
 * the wrap of ad helper
 * call the specify privider ad on the ui thread
 */
public class AdsManager {
    private static Activity context;
    private static IAdsHelper helper;

    /**
     * Calling init again replaces both the Activity and the helper for all later requests.
     */
    public static void init(Activity act, IAdsHelper adsHelper) {
        context = act;
        helper = adsHelper;
    }

    public static void showAdBanner(final IAdsHelper.PosType posType) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // posType is declared final in the method so that the anonymous Runnable can
                    // capture it.
                    helper.showAdBanner(posType, context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void hideAdBanner() {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    helper.hideAdBanner(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void showInterstitial() {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    helper.showInterstitial(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void hideInterstitial() {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    helper.hideInterstitial(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
