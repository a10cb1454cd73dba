// Stand-in for the Facebook SDK's Profile. There is no server to fetch a profile from.
package com.facebook;

public class Profile {
    public static void fetchProfileForCurrentAccessToken() {
    }
}
