/*
 * Presents a dialog-styled prompt with rate, share and cancel buttons. onCreate reads the share
 * text and file name from the launching intent and registers the activity as listener for all
 * three buttons; onClick acts on the tapped one, stores the answer through PromptPrefs and closes
 * the screen.
 */
package com.melverio.api.promptclient.prompt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melverio.api.promptclient.util.MarketOpener;
import com.melverio.api.promptclient.util.ShareHelper;
import com.melverio.game.racingmoto.R;

public class RateActivity extends Activity implements View.OnClickListener {

    /**
     * Both stay null when the intent lacks the matching extra, and are passed as they are to
     * ShareHelper.
     */
    private String message;
    private String fileName;

    @Override
    public void onClick(View v) {
        // Rate and share store true, cancel stores false; each case calls finish, so one tap ends
        // the dialog, while any other view id does nothing.
        switch (v.getId()) {
            case R.id.dialog_rate_btn:
                MarketOpener.openMarket(this);
                PromptPrefs.saveChoice(getApplicationContext(), true);
                finish();
                break;

            case R.id.dialog_share_btn:
                ShareHelper.share(this, message, fileName);
                PromptPrefs.saveChoice(getApplicationContext(), true);
                finish();
                break;

            case R.id.dialog_cancel_btn:
                PromptPrefs.saveChoice(getApplicationContext(), false);
                finish();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle icicle) {
        // Set before super.onCreate and setContentView so the window takes the no-title dialog
        // style.
        super.setTheme(R.style.Theme_Dialog_NoTitle);
        super.onCreate(icicle);

        Intent intent = getIntent();
        if (null != intent) {
            message = intent.getStringExtra("msg");
            fileName = intent.getStringExtra("file");
        }

        setContentView(R.layout.dialog_rate);

        findViewById(R.id.dialog_rate_btn).setOnClickListener(this);
        findViewById(R.id.dialog_share_btn).setOnClickListener(this);
        findViewById(R.id.dialog_cancel_btn).setOnClickListener(this);
    }

}
