// Stand-in for the Facebook SDK's Utility.
package com.facebook.internal;

import java.net.HttpURLConnection;
import java.net.URLConnection;

public class Utility {
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static void disconnectQuietly(URLConnection connection) {
        if (connection instanceof HttpURLConnection) {
            ((HttpURLConnection)connection).disconnect();
        }
    }
}
