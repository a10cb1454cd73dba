/*
 * Drives FacebookHelper under Robolectric and checks the message codes it posts to the handler
 * given in init. Each test starts with no current access token and a freshly built activity; the
 * handler records each message's what, and idle() runs the main looper so posted messages reach
 * msgs before the assertions read it. login() installs a token built from JSON for the user and
 * their friends, which the login and user-info calls then read. The tests cover login and logout
 * with and without a token, required fields in that data, sharing and invites, and photo posting
 * with its permission step.
 */
package com.game.facebook;

import static com.game.facebook.FacebookHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.facebook.AccessToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookHelperTest {

    private static final String ANN = "{id:'1',name:'Ann',gender:'female',picture:{data:{url:'http://p/1'}}}";
    private final List<Integer> msgs = new ArrayList<Integer>();
    private final FacebookHelper fb = FacebookHelper.getInstance();
    private Activity activity;

    @Before
    public void setUp() {
        // Clears any token a previous test set, since the current token is held through a static
        // call.
        AccessToken.setCurrentAccessToken(null);
        fb.init(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message m) {
                msgs.add(m.what);
            }
        }, activity = Robolectric.buildActivity(Activity.class).setup().get());
    }

    /**
     * Posted messages wait on the main looper until it idles; this runs them all and returns every
     * code recorded so far.
     */
    private List<Integer> idle() {
        shadowOf(Looper.getMainLooper()).idle();
        return msgs;
    }

    private static void login(String me, String friends, String... permissions) throws Exception {
        AccessToken.setCurrentAccessToken(new AccessToken("t", Arrays.asList(permissions),
                new JSONObject(me), new JSONArray(friends)));
    }

    @Test
    public void withoutATokenLoginStartsForAResultAndLogoutSucceeds() {
        fb.onResume();
        fb.onPause();
        fb.facebookLoginForRead();
        // With no token, login is expected to open a sign-in activity for a result instead of
        // reporting a message at once.
        assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
        fb.facebookLogout();
        assertEquals(Arrays.asList(msgLogoutSuccess), idle());
        fb.onDestroy();
        // With no token and after onDestroy, both forms of getRedirectedUrl are expected to give
        // an empty string.
        assertEquals("", fb.getRedirectedUrl("1", true));
        assertEquals("", fb.getRedirectedUrl("1", 100, 100));
    }

    @Test
    public void aTokenResolvesTheUserAndFriends() throws Exception {
        // Cy has no gender and an empty picture object, so the friend lists must hold null in
        // those places.
        login(ANN, "[{id:'2',name:'Bob',gender:'male',picture:{data:{url:'http://p/2'}}},{id:'3',name:'Cy',picture:{}}]");
        fb.facebookLoginForRead();
        assertEquals(Arrays.asList(msgLoginSuccess), idle());
        assertEquals("t", fb.getToken());
        assertEquals("Ann female http://p/1", fb.getName() + " " + fb.getGender() + " " + fb.getPictureUrl());
        assertArrayEquals(new String[] {"2", "3"}, fb.getFriendIds());
        assertArrayEquals(new String[] {"Bob", "Cy"}, fb.getFriendNames());
        // gender and the picture url are optional
        assertArrayEquals(new String[] {"male", null}, fb.getFriendGenders());
        assertArrayEquals(new String[] {"http://p/2", null}, fb.getFriendPictureUrls());

        fb.facebookLogout();
        // A user-info request made after logout is expected to post msgLoginFailed, the third code
        // below.
        fb.requestUserInfo(AccessToken.getCurrentAccessToken());
        assertEquals(Arrays.asList(msgLoginSuccess, msgLogoutSuccess, msgLoginFailed), idle());
    }

    @Test
    public void aMissingRequiredFieldFailsTheLogin() throws Exception {
        // Each pair leaves out one required field: the user's picture, the user's id, a friend's
        // picture, then a friend's name.
        for (String[] graph : new String[][] {{"{id:'1',name:'Ann'}", "[]"}, {"{name:'Ann',picture:{}}", "[]"},
                {ANN, "[{id:'2',name:'Bob'}]"}, {ANN, "[{id:'2',picture:{}}]"}}) {
            msgs.clear();
            login(graph[0], graph[1]);
            fb.requestUserInfo(AccessToken.getCurrentAccessToken());
            // The JSON text is the assertion message, so a failure names the case that broke.
            assertEquals(graph[0] + graph[1], Arrays.asList(msgLoginFailed), idle());
        }
    }

    @Test
    public void shareAndInviteReachTheDialogs() {
        fb.shareLink("Racing Moto", "My score", "http://example.com/game", "http://example.com/icon.png");
        fb.inviteFriends("http://example.com/app");
        fb.inviteFriends("http://example.com/app", "http://example.com/preview.png");
        // Each call is expected to post exactly one success code, with no user action in between.
        assertEquals(Arrays.asList(msgShareSuccess, msgInviteSuccess, msgInviteSuccess), idle());
    }

    @Test
    public void postPhotoAsksPublishPermissionFirst() throws Exception {
        Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // no Facebook app for the photo dialog and no permission: the request is cancelled silently
        fb.postPhoto(photo);
        // the publish-permission login was asked; its cancel, as the hosting activity forwards it, reports nothing
        int requestCode = shadowOf(activity).getNextStartedActivityForResult().requestCode;
        fb.onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
        assertTrue(idle().isEmpty());
        // Once the token carries publish_actions, a second postPhoto skips the permission step and
        // is expected to report msgShareSuccess.
        login(ANN, "[]", "publish_actions");
        fb.postPhoto(photo);
        assertEquals(Arrays.asList(msgShareSuccess), idle());
    }
}
