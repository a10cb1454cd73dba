package com.jalrotra.internal.net;

class FileDownloadTask {

    private String url;

    private String md5Digest;

    private SimpleFileDownloadObserver observer;

    private boolean stopThreadWhenFinished;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5Digest() {
        return md5Digest;
    }

    public void setMd5Digest(String md5Digest) {
        this.md5Digest = md5Digest;
    }

    public SimpleFileDownloadObserver getObserver() {
        return observer;
    }

    public void setObserver(SimpleFileDownloadObserver observer) {
        this.observer = observer;
    }

    public boolean isStopThreadWhenFinished() {
        return stopThreadWhenFinished;
    }

    public void setStopThreadWhenFinished(boolean stopThreadWhenFinished) {
        this.stopThreadWhenFinished = stopThreadWhenFinished;
    }
}
