package com.jalrotra.ad.nativeAds;

public interface NativeAdsListner {

	void onCancelClicked();

	void onConfirmClicked();
}
