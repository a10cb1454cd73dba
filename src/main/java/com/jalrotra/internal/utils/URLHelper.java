/*
 * Opens a URL in whichever app handles ACTION_VIEW, launched from an Activity that init stored
 * earlier.
 */
package com.jalrotra.internal.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class URLHelper {

    /**
     * log TAG
     */
    private static final String LOG_TAG = "URLHelper";

    /**
     * Set by init; until then openURL cannot launch anything and only logs the failure.
     */
    private static Activity sActivity;

    public static void init(final Activity activity) {
        sActivity = activity;
    }

    public static void openURL(final String url) {
        try {
            Uri uri = Uri.parse(url);
            LogUtil.i(LOG_TAG, "uri " + uri.toString());
            sActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Throwable ex) {
            LogUtil.w(LOG_TAG, "open url " + url, ex);
        }
    }

}
