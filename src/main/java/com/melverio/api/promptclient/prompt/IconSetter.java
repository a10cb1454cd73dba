package com.melverio.api.promptclient.prompt;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Puts a loaded icon on its slot's ImageView; posted to the UI thread.
 */
class IconSetter implements Runnable {

    private final RecommendActivity activity;
    private final int which;
    private final Bitmap icon;

    IconSetter(RecommendActivity activity, int which, Bitmap icon) {
        this.activity = activity;
        this.which = which;
        this.icon = icon;
    }

    @Override
    public void run() {
        ((ImageView)activity.findViewById(RecommendLayout.iconIds[which])).setImageBitmap(icon);
    }
}
