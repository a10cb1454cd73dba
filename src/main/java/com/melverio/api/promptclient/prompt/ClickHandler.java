package com.melverio.api.promptclient.prompt;

import android.view.View;

import com.melverio.api.promptclient.util.MarketOpener;
import com.melverio.game.racingmoto.R;

/**
 * The close button closes the list; an app's icon or title opens its store page.
 */
class ClickHandler implements View.OnClickListener {

    private final RecommendActivity activity;

    ClickHandler(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.r_dlg_close) {
            activity.finish();
            return;
        }
        for (int i = 0; i < RecommendLayout.iconIds.length; ++i) {
            if (v.getId() == RecommendLayout.iconIds[i] || v.getId() == RecommendLayout.textIds[i]) {
                MarketOpener.openMarket(activity, activity.appList.apps[i].pkg);
            }
        }
    }
}
