/*
 * Checks the links between GameActivity and the helper libraries. The Umeng channel must come from
 * the install referrer, and a banner request made on another thread must run only when the main
 * looper runs. A Facebook login result must reach the activity's handler. referrer() feeds one
 * referrer straight to UMengHelper and returns the channel handed to UMGameAgent.
 */
package com.melverio.game.racingmoto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.game.facebook.FacebookHelper;
import com.melverio.game.racingmoto.ads.AdsManager;
import com.melverio.game.racingmoto.ads.IAdsHelper;
import com.melverio.game.racingmoto.tools.Frames;
import com.umeng.analytics.game.UMGameAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void gameStartGivesUmengTheChannelAndTheAdsManagerItsActivity() throws Exception {
        Frames.start();
        // Before any referrer arrives, the channel is "Direct".
        assertEquals("Direct", UMGameAgent.channel);
        // the install broadcast reaches the manifest's receivers; the next resume passes its channel
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source=newsletter&utm_medium=email"));
        // Running the main looper delivers the broadcast before the pause and resume read it.
        shadowOf(Looper.getMainLooper()).idle();
        Frames.controller.pause().resume();
        assertEquals("newsletter/email", UMGameAgent.channel);

        // The banner request is made off the main thread. Nothing is logged until the main looper
        // is idled, so the call is posted to that looper, not run in place.
        Thread game = new Thread() {
            @Override
            public void run() {
                AdsManager.showAdBanner(IAdsHelper.PosType.BOTTOM);
            }
        };
        game.start();
        game.join();
        assertTrue(ShadowLog.getLogsForTag("DefaultAdsHelper").isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("showAdBanner BOTTOM", ShadowLog.getLogsForTag("DefaultAdsHelper").get(0).msg);
    }

    @Test
    public void facebookLoginResultComesBackThroughGameActivity() throws Exception {
        GameActivity activity = Frames.start();
        FacebookHelper.getInstance().facebookLoginForRead();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        // No cancel message is queued before the result, so the one checked next comes from
        // receiveResult.
        assertFalse(activity._handler.hasMessages(FacebookHelper.msgLoginCancelled));
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity._handler.hasMessages(FacebookHelper.msgLoginCancelled));
    }

    /**
     * Each call receives one referrer, resumes, and checks that the stored channel equals the one
     * given to UMGameAgent.
     */
    private static String referrer(String referrer) {
        Context context = RuntimeEnvironment.getApplication();
        UMengHelper.onReceiveInstallReferrerIntent(context, new Intent().putExtra("referrer", referrer));
        UMengHelper.onResume(context);
        assertEquals(UMGameAgent.channel, UMengHelper.getReferrerChannel(context));
        return UMGameAgent.channel;
    }

    @Test
    public void theReferrerKeepsUtmSourceAndMedium() {
        // A referrer with neither utm key gives "Direct" here.
        assertEquals("Direct", referrer("gclid=x"));
        // utm_term is ignored, and the channel is source and medium joined by a slash.
        assertEquals("google/cpc", referrer("utm_source=google&utm_medium=cpc&utm_term=moto"));
        // a pair without "=" is dropped, a repeated key keeps its last value, spaces are trimmed
        assertEquals("fb/null", referrer("utm_medium&utm_source=x&utm_source= fb "));
        // The medium was never set, so it prints as "null". A referrer with only utm_campaign is
        // expected to give the same "fb/null" as the call before it.
        assertEquals("fb/null", referrer("utm_campaign=spring"));
        // a value keeps only its part before a second "="
        assertEquals("a/b", referrer("utm_source=a=1&utm_medium=b"));
    }
}
