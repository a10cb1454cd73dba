package com.jalrotra.internal;

/**
 * Answered by AdidHelper once the advertising id is known; valid is false when it could not be read.
 */
public interface AdidRetrievedObserver {

    void onAdidRetrieved(String adid, boolean valid);
}
