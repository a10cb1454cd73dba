package com.melverio.api.promptclient.prompt;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * Runs the icon setters on the UI thread and shows the close button once loading has ended.
 */
class UiHandler extends Handler {

    static final int MSG_LOADED = 1;

    private final RecommendActivity activity;

    UiHandler(RecommendActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_LOADED) {
            activity.closeButton.setVisibility(View.VISIBLE);
        }
    }
}
