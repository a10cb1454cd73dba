/*
 * Daemon thread that downloads files into memory one at a time and checks each against an expected
 * MD5 hex digest. downloadFileToMemoryAsync only enqueues a task. run takes tasks in order,
 * follows redirects via executeGet, reads the body while hashing it, and hands the bytes to the
 * task's observer on a cached thread pool. Observers get success only for an HTTP 200 whose digest
 * matches. On a thrown error they get false with null data. init must be called once to start the
 * thread.
 */
package com.jalrotra.internal.net;

import com.jalrotra.internal.utils.IOUtil;
import com.jalrotra.internal.utils.LogUtil;
import com.jalrotra.internal.utils.MD5Util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class SimpleFileDownloadThread extends Thread {

    public static final String LOG_TAG = "SimpleFileDownloadThread";

    /**
     * Read buffer size in bytes for each read call.
     */
    public static final int BYTES_BLOCK = 1024;

    /**
     * Unbounded, so put never waits for space. take in run blocks until a task arrives.
     */
    private LinkedBlockingQueue<FileDownloadTask> tasksQueue = new LinkedBlockingQueue<FileDownloadTask>();

    private ExecutorService executorService;

    public SimpleFileDownloadThread() {
        // Cached pool, so callbacks for different files may run on separate threads, concurrently
        // and out of order.
        executorService = Executors.newCachedThreadPool();
    }

    public void init() {
        setDaemon(true);
        start();
    }

    /**
     * stopThreadWhenFinished true makes run exit after this task completes without throwing. Tasks
     * queued behind it are then left unprocessed.
     */
    public void downloadFileToMemoryAsync(String url, String fileMd5Digest, SimpleFileDownloadObserver observer, boolean stopThreadWhenFinished) {
        final FileDownloadTask task = new FileDownloadTask();
        task.setUrl(url);
        task.setMd5Digest(fileMd5Digest);
        task.setObserver(observer);
        task.setStopThreadWhenFinished(stopThreadWhenFinished);
        try {
            tasksQueue.put(task);
        } catch (InterruptedException e) {
          LogUtil.w(LOG_TAG, "put download file task failed", e);
        }
    }

    @Override
    public void run() {
        FileDownloadTask task;
        boolean stopThreadWhenFinished;
        while (true) {
            InputStream is = null;
            try {
                // Reset on each pass so that the catch below only reports a task taken in this
                // pass.
                task = null;
                try {
                    task = tasksQueue.take();
                    HttpURLConnection conn = executeGet(new URL(task.getUrl()).openConnection());

                    int responseCode = conn.getResponseCode();
                    final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    MessageDigest md5 = MessageDigest.getInstance("MD5");
                    // Only 200 counts. Other codes still reach the callback, as false with an
                    // empty byte array.
                    final boolean succeed = responseCode == HttpURLConnection.HTTP_OK;
                    boolean isValidFile = false;
                    if (succeed) {
                        byte[] bytes = new byte[BYTES_BLOCK];
                        int readCount;
                        is = conn.getInputStream();
                        // Hashes exactly the bytes buffered, so the digest covers the whole
                        // returned body.
                        while ((readCount = is.read(bytes, 0, BYTES_BLOCK)) > 0) {
                            baos.write(bytes, 0, readCount);
                            md5.update(bytes, 0, readCount);
                        }
                        String hexDigest = MD5Util.getHexDigest(md5.digest());
                        String fileHexDigest = task.getMd5Digest();
                        // A null expected digest never matches, so such tasks always report false.
                        // The comparison is case-sensitive, so the expected digest must use
                        // MD5Util's hex format.
                        if (fileHexDigest != null && fileHexDigest.equals(hexDigest)) {
                            isValidFile = true;
                        } else {
                            LogUtil.i(LOG_TAG, "SimpleFileDownloadManager invalid file content " + conn.getURL());
                        }
                    } else {
                        LogUtil.i(LOG_TAG, "SimpleFileDownloadManager get download file  " + conn.getURL() + "failed with status code " + responseCode);
                    }
                    final FileDownloadTask finalTask = task;
                    final boolean finalIsValidFile = isValidFile;
                    // The bytes are passed on even when the digest check fails. The flag tells the
                    // observer whether to use them.
                    final byte[] data = baos.toByteArray();
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            finalTask.getObserver().onAsyncFileDownloadComplete(succeed && finalIsValidFile, data);
                        }
                    });
                    // Read only on the normal path. The catch path uses continue, so a task that
                    // throws never stops the thread.
                    stopThreadWhenFinished = task.isStopThreadWhenFinished();
                } catch (Throwable e) {
                    if (task != null) {
                        final FileDownloadTask finalTask = task;
                        executorService.execute(new Runnable() {
                            @Override
                            public void run() {
                                finalTask.getObserver().onAsyncFileDownloadComplete(false, null);
                            }
                        });
                    }
                    LogUtil.w(LOG_TAG, "download file task failed", e);
                    continue;
                }
                if (stopThreadWhenFinished) {
                    break;
                }
            } finally {
                // Closes this pass's stream whether the pass succeeded, failed or broke out.
                IOUtil.closeQuiet(is);
            }
        }
    }

    /**
     * Connects and follows 301/302 by recursing on the Location header, with fresh 10-second
     * connect and read timeouts for each hop. A redirect without that header makes new URL throw,
     * which run turns into a failed callback.
     */
    private HttpURLConnection executeGet(URLConnection uc) throws Exception {

        HttpURLConnection conn = (HttpURLConnection) uc;
        conn.setDoInput(true);
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.connect();
        int responseCode = conn.getResponseCode();
        if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_MOVED_PERM) {
            conn = executeGet(new URL(conn.getHeaderField("location")).openConnection());
        }
        return conn;
    }

}
