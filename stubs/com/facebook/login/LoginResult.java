// Stand-in for the Facebook SDK's LoginResult (never made here: login only cancels).
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {

    public AccessToken getAccessToken() {
        return null;
    }
}
