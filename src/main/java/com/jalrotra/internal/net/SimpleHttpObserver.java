package com.jalrotra.internal.net;

/**
 * Answered when a post ends; result is the response body, or null when the post failed.
 */
public interface SimpleHttpObserver {

    void onAsyncHttpComplete(boolean succ, byte[] result);
}
