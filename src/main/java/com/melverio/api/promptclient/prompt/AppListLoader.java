package com.melverio.api.promptclient.prompt;

import android.content.Context;

import com.melverio.api.promptclient.util.StreamCloser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Reads the recommended apps from the asset recommend_apps.txt: one app per line, title, icon file
 * and package separated by tabs.
 */
class AppListLoader {

    static AppList load(Context context) {
        ArrayList<AppList.App> apps = new ArrayList<AppList.App>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open("recommend_apps.txt"), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split("\t");
                AppList.App app = new AppList.App();
                app.title = parts[0];
                app.icon = parts[1];
                app.pkg = parts[2];
                apps.add(app);
            }
        }
        catch (IOException e) {
            // The list ships with the app, so a failure here is a broken build.
            throw new RuntimeException(e);
        }
        finally {
            StreamCloser.close(reader);
        }

        AppList list = new AppList();
        list.apps = apps.toArray(new AppList.App[apps.size()]);
        return list;
    }
}
