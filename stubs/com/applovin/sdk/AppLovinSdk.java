// Stand-in for the AppLovin SDK: AppLovinSdk, one instance per process.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {

	private static final AppLovinSdk INSTANCE = new AppLovinSdk();

	private final AppLovinAdService _adService = new AppLovinAdService();

	private AppLovinSdk() {
	}

	public static void initializeSdk(Context context) {
	}

	public static AppLovinSdk getInstance(Context context) {
		return INSTANCE;
	}

	public AppLovinAdService getAdService() {
		return _adService;
	}
}
