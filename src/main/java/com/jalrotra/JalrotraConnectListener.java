package com.jalrotra;

/**
 * Hears the result of Jalrotra.connect.
 */
public interface JalrotraConnectListener {

	void onConnectSuccess();

	void onConnectFailure();
}
