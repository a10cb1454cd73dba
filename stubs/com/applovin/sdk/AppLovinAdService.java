// Stand-in for the AppLovin SDK: AppLovinAdService; every load is answered at once with a new ad.
package com.applovin.sdk;

public class AppLovinAdService {

	AppLovinAdService() {
	}

	public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
		listener.adReceived(new AppLovinAd());
	}
}
