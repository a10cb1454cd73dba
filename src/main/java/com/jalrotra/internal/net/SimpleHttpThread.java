package com.jalrotra.internal.net;

import com.jalrotra.internal.utils.IOUtil;
import com.jalrotra.internal.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Posts each queued JSON body to its URL, one after another on this thread, and answers its
 * observer here: the response body on status 200, else (false, null).
 */
public class SimpleHttpThread extends Thread {

    public static final String LOG_TAG = "SimpleHttpThread";

    private LinkedBlockingQueue<PostTask> tasksQueue = new LinkedBlockingQueue<PostTask>();

    private static class PostTask extends HttpTask {
        String url;
        String json;
    }

    public void init() {
        setDaemon(true);
        start();
    }

    public void postAsyncRequest(String url, String json, SimpleHttpObserver observer, boolean stopThreadWhenFinished) {
        PostTask task = new PostTask();
        task.url = url;
        task.json = json;
        task.setObserver(observer);
        task.setStopThreadWhenFinished(stopThreadWhenFinished);
        tasksQueue.add(task);
    }

    @Override
    public void run() {
        while (true) {
            PostTask task;
            try {
                task = tasksQueue.take();
            } catch (InterruptedException e) {
                return;
            }
            byte[] data = null;
            InputStream is = null;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(task.url).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                OutputStream os = conn.getOutputStream();
                os.write(task.json.getBytes("UTF-8"));
                os.close();
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    is = conn.getInputStream();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte[] bytes = new byte[1024];
                    int readCount;
                    while ((readCount = is.read(bytes)) > 0) {
                        baos.write(bytes, 0, readCount);
                    }
                    data = baos.toByteArray();
                } else {
                    LogUtil.i(LOG_TAG, "http post failed with status code " + conn.getResponseCode());
                }
            } catch (Throwable t) {
                LogUtil.w(LOG_TAG, "http post failed", t);
            } finally {
                IOUtil.closeQuiet(is);
            }
            if (task.getObserver() != null) {
                task.getObserver().onAsyncHttpComplete(data != null, data);
            }
        }
    }
}
