// Stand-in for the AppLovin SDK: AppLovinAdSize.
package com.applovin.sdk;

public class AppLovinAdSize {

	public static final AppLovinAdSize INTERSTITIAL = new AppLovinAdSize();

	private AppLovinAdSize() {
	}
}
