/*
 * Fetches the Google Play advertising ID once on a background thread, caches it with a validity
 * flag, and hands it to each observer registered through retrieveAdid. If the ID is already
 * cached, the queue is drained at once. Otherwise the first caller starts the single lookup, and
 * later callers wait in the queue until it ends. The lookup finishes in initAdid, which stores the
 * result under the instance lock and then drains the queue. Every observer callback runs on the
 * same single worker thread that performs the lookup.
 */
package com.jalrotra.internal;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.jalrotra.internal.utils.LogUtil;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * retrieve adid from google play
 */
public class AdidHelper {

    private static final String LOG_TAG = "AdidHelper";

    /**
     * Cached ID. It stays null when the lookup threw or returned no info.
     */
    private String _adid;

    /**
     * Pending observers. Each is polled out once when notified, so one registration yields one
     * callback.
     */
    private ConcurrentLinkedQueue<AdidRetrievedObserver> _observers = new ConcurrentLinkedQueue<AdidRetrievedObserver>();

    private boolean _isAdidInited = false;

    /**
     * False when the lookup threw. A null _adid with this true means the lookup completed without
     * an ID.
     */
    private boolean _isValid = false;

    /**
     * Set before the lookup is queued so that later callers don't start a second one. Cleared in
     * initAdid.
     */
    private boolean _isRetrieving = false;

    private ExecutorService _executorService = Executors.newSingleThreadExecutor(); // all callback use this thread

    public static AdidHelper getInstance() {
        return AdidHelperHolder.INSTANCE;
    }

    public void retrieveAdid(AdidRetrievedObserver observer, final Context context) {
        _observers.add(observer);
        if (isAdidInited()) {
            notifyObservers(getAdid(), isValid());
        } else {
            if (!isRetrieving()) {
                setIsRetrieving(true);
                _executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        AdvertisingIdClient.Info adInfo = null;
                        boolean isValid = true;
                        try {
                            // This call blocks, so it runs here on the worker rather than on the
                            // caller's thread.
                            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                        } catch (Throwable e) {
                            // Any error ends as an invalid result instead of escaping the worker,
                            // so waiting observers still get a callback.
                            isValid = false;
                            LogUtil.w(LOG_TAG, "retrieve adid failed", e);
                        }
                        String id = null;
                        if (adInfo != null && isValid) {
                            id = adInfo.getId();
                        }
                        initAdid(id, isValid);
                    }
                });
            }
        }
    }

    private void notifyObservers(final String adid, final boolean isValid) {
        AdidRetrievedObserver observer = _observers.poll();
        while (observer != null) {
            final AdidRetrievedObserver finalObserver = observer;
            _executorService.execute(new Runnable() {
                @Override
                public void run() {
                    finalObserver.onAdidRetrieved(adid, isValid);
                }
            });
            observer = _observers.poll();
        }
    }

    /**
     * Synchronized so the four fields change together as seen by the synchronized getters. The
     * notify call then drains observers that queued while the lookup ran.
     */
    private synchronized void initAdid(String adid, boolean isValid) {
        this._adid = adid;
        this._isValid = isValid;

        _isAdidInited = true;
        _isRetrieving = false;

        notifyObservers(_adid, _isValid);
    }

    private synchronized String getAdid() {
        return _adid;
    }

    private synchronized boolean isAdidInited() {
        return _isAdidInited;
    }

    private synchronized boolean isValid() {
        return _isValid;
    }

    private synchronized boolean isRetrieving() {
        return _isRetrieving;
    }

    private synchronized void setIsRetrieving(boolean value) {
        _isRetrieving = value;
    }

    private static class AdidHelperHolder {

        public static final AdidHelper INSTANCE = new AdidHelper();
    }
}
