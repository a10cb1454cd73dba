// Stand-in for the Umeng game analytics SDK's UMGameAgent. Nothing is sent; the channel of
// the last onResume is kept, as the agent would report it with its session.
package com.umeng.analytics.game;

import android.content.Context;

public class UMGameAgent {

    public static String channel;

    public static void init(Context context) {
    }

    public static void onResume(Context context, String key, String channelName) {
        channel = channelName;
    }

    public static void onPause(Context context) {
    }
}
