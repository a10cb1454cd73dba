// Stand-in for the Facebook SDK's ServerProtocol.
package com.facebook.internal;

public class ServerProtocol {
    public static String getAPIVersion() {
        return "v2.5";
    }
}
