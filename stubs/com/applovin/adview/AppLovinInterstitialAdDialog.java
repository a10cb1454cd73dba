// Stand-in for the AppLovin SDK: AppLovinInterstitialAdDialog; showing draws nothing and reports displayed, then hidden.
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

public class AppLovinInterstitialAdDialog {

	private AppLovinAdDisplayListener _displayListener;

	AppLovinInterstitialAdDialog() {
	}

	public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
		_displayListener = listener;
	}

	public void showAndRender(AppLovinAd ad) {
		_displayListener.adDisplayed(ad);
		_displayListener.adHidden(ad);
	}
}
