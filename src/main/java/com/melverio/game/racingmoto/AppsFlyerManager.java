/*
 * Lazy singleton: the nested holder class creates the instance on the first getInstance call.
 */
package com.melverio.game.racingmoto;

public class AppsFlyerManager {

    private static class AppsFlyerManagerHolder{
        public static final AppsFlyerManager INSTANCE = new AppsFlyerManager();
    }
    public static AppsFlyerManager getInstance(){
        return AppsFlyerManagerHolder.INSTANCE;
    }

}
