package com.melverio.api.promptclient.prompt;

/**
 * Loads every slot's icon off the UI thread, then tells the UI handler that loading has ended.
 */
class IconLoader extends Thread {

    private final RecommendActivity activity;

    IconLoader(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        for (int i = 0; i < RecommendLayout.iconIds.length; ++i) {
            activity.loadIcon(activity.appList.apps[i].icon, i);
        }
        activity.handler.sendEmptyMessage(UiHandler.MSG_LOADED);
    }
}
