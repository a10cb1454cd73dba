package com.melverio.api.promptclient.prompt;

/**
 * The recommended apps, in the order of their slots in RecommendLayout.
 */
class AppList {

    static class App {
        String title;
        String icon;
        String pkg;
    }

    App[] apps;
}
