/*
 * Keeps one Google Mobile Ads interstitial loading and shows it on some calls only. The
 * constructor starts the first load, and the listener callbacks request a new ad after one closes
 * or fails to load. show() runs on the UI thread and counts only calls that find an ad loaded.
 */
package com.game.featured;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Interstitial extends AdListener {
    private Activity _activity;
    private InterstitialAd _interstitial;
    private int _index;
    private int _interval;

    public Interstitial(Activity activity, String id) {
        _activity = activity;
        _interstitial = new InterstitialAd(_activity);
        _interstitial.setAdUnitId(id);
        _interstitial.setAdListener(this);
        _interval = FeaturedHelper.INTERVAL;
        // With an interval of 3 the index starts at 2, so the first loaded call skips and the
        // second (index 3) shows. The interval is a divisor, so it must be positive.
        _index = _interval - 1;
        loadAd();
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        // A shown ad is used up, so a new one is requested for the next show.
        loadAd();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        loadAd();
    }

    private void loadAd() {
        _interstitial.loadAd(new AdRequest.Builder().build());
    }

    public void show() {
        _activity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                if (_interstitial.isLoaded()) {
                    // Only every _interval-th call with a loaded ad actually shows it
                    if (_index % _interval == 0) {
                        _interstitial.show();
                    }
                    // Counts every loaded call, shown or not.
                    ++_index;
                }
                else {
                    // Calls with nothing loaded do not advance the count.
                    loadAd();
                }
            }
        });
    }
}
