package com.jalrotra.internal.net;

class HttpTask {

    private SimpleHttpObserver observer;

    private boolean stopThreadWhenFinished;

    public SimpleHttpObserver getObserver() {
        return observer;
    }

    public void setObserver(SimpleHttpObserver observer) {
        this.observer = observer;
    }

    public boolean isStopThreadWhenFinished() {
        return stopThreadWhenFinished;
    }

    public void setStopThreadWhenFinished(boolean stopThreadWhenFinished) {
        this.stopThreadWhenFinished = stopThreadWhenFinished;
    }
}
