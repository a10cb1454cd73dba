/*
 * Tests the prompt activities under Robolectric. clickRate starts RateActivity with a message and
 * a file path, clicks one button and expects the activity to finish. choice reads the saved
 * preference flag that rate and share set to true and cancel sets to false. The recommend test
 * serves a games folder through StubServer and checks that the close button and Back only work
 * once the icons have loaded.
 */
package com.melverio.api.promptclient.prompt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.game.racingmoto.R;
import com.melverio.stub.StubServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PromptActivitiesTest {

    private RateActivity clickRate(int button) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RateActivity.class)
                .putExtra("msg", "Beat my score").putExtra("file", "/sdcard/shot.png");
        RateActivity a = Robolectric.buildActivity(RateActivity.class, intent).setup().get();
        a.findViewById(button).performClick();
        // Each button finishes the dialog activity after acting.
        assertTrue(a.isFinishing());
        return a;
    }

    private boolean choice() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(PromptPrefs.FILE, Context.MODE_PRIVATE)
                .getBoolean(PromptPrefs.CHOICE, false);
    }

    @Test
    public void rateOpensTheStorePageInADialog() {
        RateActivity a = clickRate(R.id.dialog_rate_btn);
        // The theme must be a floating window with no title, so the activity shows as a dialog.
        TypedArray t = a.getTheme().obtainStyledAttributes(
                new int[] {android.R.attr.windowNoTitle, android.R.attr.windowIsFloating});
        assertTrue(t.getBoolean(0, false) && t.getBoolean(1, false));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        // The store page of this app's own package.
        assertEquals("market://details?id=com.melverio.game.racingmoto", next.getDataString());
        assertTrue(choice());
    }

    @Test
    public void shareSendsTheMessageAndFileAndCancelSavesNo() {
        Intent chooser = shadowOf(clickRate(R.id.dialog_share_btn)).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Beat my score", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.fromFile(new File("/sdcard/shot.png")), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(choice());

        // without a file only the text goes
        RateActivity a = Robolectric.buildActivity(RateActivity.class, new Intent().putExtra("msg", "Beat my score")).setup().get();
        a.findViewById(R.id.dialog_share_btn).performClick();
        send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Cancel starts nothing.
        assertNull(shadowOf(clickRate(R.id.dialog_cancel_btn)).getNextStartedActivity());
        // Share saved true earlier in this test, so false here shows that cancel writes false
        // rather than leaving the flag alone.
        assertFalse(choice());
    }

    /** Whether Back reaches Activity.onKeyDown, which starts tracking it to close on its release. */
    private static boolean backPassedOn(RecommendActivity a) {
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // onKeyDown returns true in both states, so only the tracking flag tells them apart.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, down));
        return (down.getFlags() & KeyEvent.FLAG_START_TRACKING) != 0;
    }

    @Test
    public void recommendListLoadsIconsFromTheHostThenCloses() throws Exception {
        StubServer.start(new File("src/test/resources/games"));
        ActivityController<RecommendActivity> c = Robolectric.buildActivity(RecommendActivity.class).create();
        RecommendActivity a = c.get();
        View close = a.findViewById(R.id.r_dlg_close);
        // Before the activity starts, the close button is hidden and Back is swallowed.
        assertEquals(View.GONE, close.getVisibility());
        assertFalse(backPassedOn(a));
        c.start().resume().visible();

        // Polls up to 1000 rounds of 10 ms for the icons to load and the close button to appear.
        for (int i = 0; i < 1000 && close.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, close.getVisibility());
        assertTrue(backPassedOn(a));
        // Each icon slot gets a drawable and a label "Example App n", numbered from 1.
        for (int i = 0; i < RecommendLayout.iconIds.length; i++) {
            assertNotNull(((ImageView)a.findViewById(RecommendLayout.iconIds[i])).getDrawable());
            assertEquals("Example App " + (i + 1), ((TextView)a.findViewById(RecommendLayout.textIds[i])).getText());
        }

        a.findViewById(RecommendLayout.iconIds[1]).performClick();
        // The second icon opens the store page of the second listed app.
        assertEquals("market://details?id=com.example.recommended.app2", shadowOf(a).getNextStartedActivity().getDataString());
        close.performClick();
        assertTrue(a.isFinishing());
    }
}
