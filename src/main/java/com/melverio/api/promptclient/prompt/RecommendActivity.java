/*
 * Shows a full-screen list of recommended apps, each slot with a title and a downloaded icon.
 * onCreate builds the view from RecommendLayout, fills titles from the list AppListLoader returns,
 * wires every title, icon and the close button to one click listener, and starts IconLoader.
 * loadIcon fetches one image over HTTP and posts the decoded bitmap to the handler as an
 * IconSetter instead of touching views itself. The close button starts hidden, and while it stays
 * hidden the back key is consumed.
 */
package com.melverio.api.promptclient.prompt;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melverio.api.promptclient.util.StreamCloser;
import com.melverio.game.racingmoto.R;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class RecommendActivity extends Activity {

    AppList appList;

    View closeButton;
    View.OnClickListener clickListener = new ClickHandler(this);

    Handler handler = new UiHandler(this);

    /**
     * Appends file to a fixed base URL and allows 5000 ms to connect; a null result from decoding
     * posts nothing, and which is passed on to IconSetter with the bitmap.
     */
    final void loadIcon(String file, int which) {
        URL url = null;
        HttpURLConnection conn = null;
        DataInputStream ins = null;

        try {
            url = new URL("http://moreapps.vendor.example/games/" + file);
            conn = (HttpURLConnection)url.openConnection();
            conn.setConnectTimeout(5000);
            ins = new DataInputStream(new BufferedInputStream(conn.getInputStream()));

            Bitmap icon = BitmapFactory.decodeStream(ins);
            if (icon != null) {
                handler.post(new IconSetter(this, which, icon));
            }

        }
        catch (IOException e) {
            e.printStackTrace();
        }

        // Runs after the try and after a caught IOException alike, so the stream is closed and the
        // connection released on both paths.
        StreamCloser.close(ins);

        if (conn != null)
            conn.disconnect();
    }
    
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                          WindowManager.LayoutParams.FLAG_FULLSCREEN);

        RecommendLayout layout = new RecommendLayout(this);
        setContentView(layout.createView());

        appList = AppListLoader.load(this);
        // The bound comes from iconIds while textIds and appList.apps are indexed too, so both
        // need at least as many entries as iconIds.
        for (int i = 0; i < RecommendLayout.iconIds.length; ++i) {
            TextView text = findViewById(RecommendLayout.textIds[i]);
            View icon = findViewById(RecommendLayout.iconIds[i]);
            text.setText(appList.apps[i].title);
            text.setOnClickListener(clickListener);
            icon.setOnClickListener(clickListener);
        }

        IconLoader loader = new IconLoader(this);
        loader.start();

        closeButton = findViewById(R.id.r_dlg_close);
        closeButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(clickListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed while the close button is still hidden
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (closeButton.getVisibility() == View.VISIBLE) {
                return super.onKeyDown(keyCode, event);
            }
            else {
                return true;
            }
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
