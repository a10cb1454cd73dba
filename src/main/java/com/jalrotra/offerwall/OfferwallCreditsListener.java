package com.jalrotra.offerwall;

public interface OfferwallCreditsListener {

	void onCreditsReceived(int credits);
}
