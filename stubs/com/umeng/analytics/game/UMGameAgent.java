// Stand-in for the Umeng game analytics SDK's UMGameAgent. Nothing is sent; the app key and
// channel of the last onResume are kept, as the agent would report them with its session.
package com.umeng.analytics.game;

import android.content.Context;

public class UMGameAgent {

    public static String appKey;
    public static String channel;

    public static void init(Context context) {
    }

    public static void onResume(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
    }

    public static void onPause(Context context) {
    }
}
