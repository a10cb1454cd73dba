/*
 * Checks that Interstitial calls made from a non-UI thread only queue work on the main looper, and
 * that ads show on just the calls the final assertion names. The subclass records, in onAdClosed,
 * the number of the looper task being run, which the loop ties to the show() call that queued it.
 */
package com.game.featured;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    @Test
    public void everyIntervalthLoadedAdShowsOnTheUiThread() throws Exception {
        final List<Integer> shownAt = new ArrayList<Integer>();
        // A one-slot array so the anonymous subclass can read the loop's counter.
        final int[] call = {0};
        final Interstitial ad = new Interstitial(Robolectric.buildActivity(Activity.class).setup().get(), "YOUR_ADMOB_INTERSTITIAL_ID") {
            @Override
            public void onAdClosed() {
                shownAt.add(call[0]);
                super.onAdClosed();
            }
        };
        Thread game = new Thread() {
            @Override
            public void run() {
                for (int i = 0; i < 2 * FeaturedHelper.INTERVAL; i++) {
                    ad.show();
                }
            }
        };
        game.start();
        game.join();
        // The game thread has finished, yet nothing is expected to have shown: its calls only
        // queued tasks.
        assertTrue(shownAt.isEmpty());
        // Runs the queued tasks one at a time, numbered from 1, matching the order of the show()
        // calls.
        for (call[0] = 1; call[0] <= 2 * FeaturedHelper.INTERVAL; call[0]++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The count starts one below the interval: with 3, calls 2 and 5 show.
        assertEquals(Arrays.asList(FeaturedHelper.INTERVAL - 1, 2 * FeaturedHelper.INTERVAL - 1), shownAt);
    }
}
