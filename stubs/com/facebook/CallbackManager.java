// Stand-in for the Facebook SDK's CallbackManager. The stand-in dialogs and login answer their
// callbacks themselves, so no activity result is ever theirs.
package com.facebook;

import android.content.Intent;

public class CallbackManager {

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
