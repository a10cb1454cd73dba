// Stand-in for the PingStart ad SDK: InterstitialListener.
package com.pingstart.adsdk;

public interface InterstitialListener {

	void onAdLoaded();

	void onAdClosed();
}
