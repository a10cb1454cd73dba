// Stand-in for the PingStart ad SDK: InterstitialListener.
package com.pingstart.adsdk;

public interface InterstitialListener {

	void onAdLoaded();

	void onAdError(String error);

	void onAdClosed();

	void onAdClicked();
}
