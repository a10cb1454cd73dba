package com.melverio.api.promptclient.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens an app's page in the store app.
 */
public class MarketOpener {

    public static void openMarket(Activity activity) {
        openMarket(activity, activity.getPackageName());
    }

    public static void openMarket(Activity activity, String packageName) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }
}
