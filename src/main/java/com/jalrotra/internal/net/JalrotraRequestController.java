/*
 * Process-wide singleton that owns one HTTP request thread and one download thread, and routes SDK
 * API posts and file downloads to them. init must run before postRequest or download, since both
 * use the static thread fields it fills. setDebug only switches which server address later posts
 * use.
 */
package com.jalrotra.internal.net;

import com.jalrotra.internal.utils.LogUtil;

/**
 * used for jalrotra sdk request
 */
public class JalrotraRequestController {

    private static final String SERVER_URL = "http://a.sdkserver.example/api.php";
    
    private static final String SERVER_URL_DEBUG = "http://203.0.113.11/sdk/api.php";

    /**
     * Static and null until init runs. Every later call goes through these shared threads.
     */
    private static SimpleHttpThread sHttpThread;

    private static SimpleFileDownloadThread sDownloadThread;

    private static boolean _isDebug = false;

    public static JalrotraRequestController getInstance() {
        return JalrotraRequestControllerHolder.INSTANCE;
    }

    public void init() {
        sHttpThread = new SimpleHttpThread();
        sHttpThread.init();
        sDownloadThread = new SimpleFileDownloadThread();
        sDownloadThread.init();
    }

    public void setDebug(boolean isDebug) {
        _isDebug = isDebug;
    }

    /**
     * Any failure while queueing, such as calling before init, is caught and printed here rather
     * than thrown to the caller.
     */
    public void postRequest(String params, SimpleHttpObserver observer) {
        try {
        	String url = SERVER_URL;
        	if(_isDebug)
        		url = SERVER_URL_DEBUG;
        	
        	   LogUtil.i("SERVER_URL", url);
            sHttpThread.postAsyncRequest(url, params, observer, false);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Unlike postRequest, nothing is caught here. The false argument keeps the download thread
     * running after this task.
     */
    public void download(String url, String md5, SimpleFileDownloadObserver onFileDownloadObserver) {
    	  sDownloadThread.downloadFileToMemoryAsync(url, md5, onFileDownloadObserver, false);
    }

    private static class JalrotraRequestControllerHolder {

        public static final JalrotraRequestController INSTANCE = new JalrotraRequestController();
    }

}
