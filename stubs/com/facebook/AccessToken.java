// Stand-in for the Facebook SDK's AccessToken. Sign-in never succeeds here, so only a test's own
// setCurrentAccessToken sets a current token. No server is asked: the token carries the Graph data
// of its user (the user and the friends list) that the test gives, and GraphRequest answers from it.
package com.facebook;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class AccessToken {

    private static AccessToken current;

    private final String token;
    private final Set<String> permissions;
    final JSONObject me;
    final JSONArray friends;

    public AccessToken(String token, Collection<String> permissions, JSONObject me, JSONArray friends) {
        this.token = token;
        this.permissions = new HashSet<String>(permissions);
        this.me = me;
        this.friends = friends;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }

    public Set<String> getPermissions() {
        return permissions;
    }
}
