// Stand-in for the AppsFlyer SDK: AppsFlyerLib; tracking is accepted and nothing is sent.
package com.appsflyer;

import android.app.Application;

public class AppsFlyerLib {

	private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

	private AppsFlyerLib() {
	}

	public static AppsFlyerLib getInstance() {
		return INSTANCE;
	}

	public void startTracking(Application application, String devKey) {
	}
}
