package com.jalrotra.internal.net;

/**
 * Answered when a download ends; succ is true only when the file came and matched its MD5.
 */
public interface SimpleFileDownloadObserver {

    void onAsyncFileDownloadComplete(boolean succ, byte[] data);
}
