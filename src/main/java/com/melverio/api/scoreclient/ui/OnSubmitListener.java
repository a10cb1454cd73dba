package com.melverio.api.scoreclient.ui;

/**
 * Receives the name the player entered; null means the entry was cancelled.
 */
public interface OnSubmitListener {
	void OnSubmit(String name);
}
