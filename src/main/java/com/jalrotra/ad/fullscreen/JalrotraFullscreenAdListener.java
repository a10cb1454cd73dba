package com.jalrotra.ad.fullscreen;

public interface JalrotraFullscreenAdListener {

	void onAdClosed();
}
