package com.melverio.api.promptclient.prompt;

import android.content.Context;

/**
 * Keeps the user's answer to the rate prompt: true for rate or share, false for cancel.
 */
class PromptPrefs {

    static final String FILE = "prompt_prefs";
    static final String CHOICE = "choice";

    static void saveChoice(Context context, boolean choice) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putBoolean(CHOICE, choice).commit();
    }
}
