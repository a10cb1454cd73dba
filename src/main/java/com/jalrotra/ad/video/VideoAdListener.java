package com.jalrotra.ad.video;

public interface VideoAdListener {

	void onVideoReady();

	void onVideoError();

	void onVideoDismiss();

	void onVideoComplete();
}
