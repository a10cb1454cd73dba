/*
 * Daemon thread that batches queued stats events into one signed JSON POST and retries them on
 * network or HTTP failure. postAsyncRequest first moves failed tasks back into the main queue and
 * then adds the new one, so retries only happen when a new event arrives. run blocks for one task,
 * drains whatever else is queued into the same batch, and posts it via getJson and executePost. On
 * HTTP 200 it gives the same response bytes to every task in the batch on a single-thread
 * executor. Connect errors, unknown-host errors and non-200 codes send the batch to pushFailQueue,
 * while any other error fails the whole batch at once.
 */
package com.jalrotra.internal.net;

import com.jalrotra.internal.utils.IOUtil;
import com.jalrotra.internal.utils.JsonSortUtil;
import com.jalrotra.internal.utils.LogUtil;
import com.jalrotra.internal.utils.MD5Util;
import com.jalrotra.stats.JalrotraStatsUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatsRequestThread extends Thread {

	public static final String LOG_TAG = "StatsRequestThread";

	private static final int BYTES_BLOCK = 1024;

	private ExecutorService executorService;

	/**
	 * Tasks waiting to be batched. take in run blocks while this is empty.
	 */
	private LinkedBlockingQueue<StatsHttpTask> tasksQueue = new LinkedBlockingQueue<StatsHttpTask>();

	/**
	 * Tasks that failed but still have retries left. They stay here until the next
	 * postAsyncRequest call.
	 */
	private LinkedBlockingQueue<StatsHttpTask> failQueue = new LinkedBlockingQueue<StatsHttpTask>();

	public StatsRequestThread() {
		// Single thread, so observer callbacks run one at a time in the order they were queued.
		executorService = Executors.newSingleThreadExecutor();
	}

	public void init() {
		setDaemon(true);
		start();
	}

	public void postAsyncRequest(JSONObject methodData,
			SimpleHttpObserver observer, int failTimes,
			boolean stopThreadWhenFinished) {
			// Without a device ID the event is dropped and its observer is never called.
			if (JalrotraStatsUtil.getDeviceId() != null) {
			StatsHttpTask curHttpTask = new StatsHttpTask();
			curHttpTask.setFailTimes(0);
			curHttpTask.setObserver(observer);
			curHttpTask.setMethodData(methodData);
			curHttpTask.setTotalFailTimes(failTimes);
			curHttpTask.setStopThreadWhenFinished(stopThreadWhenFinished);
			// insert other failQue
			while (!failQueue.isEmpty()) {
				StatsHttpTask curTaskF = null;
				try {
					// poll can still return null if the queue emptied after the isEmpty check, so
					// null is skipped.
					curTaskF = failQueue.poll();
					if (curTaskF != null) {
						tasksQueue.put(curTaskF);
					}
				} catch (Throwable e) {
					notifyFailure(curTaskF);
				}
			}
			// insert cur
			try{
				// Added after the retried tasks, so older events come first in the next batch.
				tasksQueue.put(curHttpTask);
			}catch(Throwable t){
				t.printStackTrace();
			}
		}
	}

	private void notifyFailure(final StatsHttpTask task) {
		if (task != null) {
			executorService.execute(new Runnable() {
				@Override
				public void run() {
					if (task.getObserver() != null) {
						task.getObserver().onAsyncHttpComplete(false, null);
					}
				}
			});
		}
	}

	/**
	 * Splits a failed batch. Each task under its budget has its count raised and waits in
	 * failQueue, and each exhausted task gets a false callback. With a budget of 3, the count goes
	 * 0→1→2→3 over three failures, and the fourth failure notifies.
	 */
	private void pushFailQueue(Queue<StatsHttpTask> curQue) {
		try {
			while (!curQue.isEmpty()) {
				StatsHttpTask curTa = curQue.poll();
				if (curTa.getFailTimes() < curTa.getTotalFailTimes()) {
					curTa.setFailTimes(curTa.getFailTimes() + 1);
					failQueue.add(curTa);
				} else {
					notifyFailure(curTa);
				}
			}
		} catch (Throwable t) {
			LogUtil.e(LOG_TAG, "sth not expect!!!!");
			t.printStackTrace();
		}
	}

	@Override
	public void run() {
		while (true) {
			boolean stopThreadWhenFinished = false;
			// Holds this batch's tasks so the outcome, success or failure, can be applied to each
			// one.
			final Queue<StatsHttpTask> curQue = new LinkedList<StatsHttpTask>();
			HttpURLConnection conn = null;
			InputStream is = null;
			try {
				JSONArray curArr = new JSONArray();
				StatsHttpTask curTask = null;
				try {
					LogUtil.i(LOG_TAG, "current url is :"+StatsRequestController.SERVER_URL);
					// Takes at least one task, then keeps taking while more are queued. Tasks that
					// arrive after the isEmpty check wait for the next batch.
					do {
						curTask = tasksQueue.take();
						// Any task in the batch with the flag set stops the thread, but only after
						// the batch succeeds, since failure paths continue.
						if (curTask.isStopThreadWhenFinished()) {
							stopThreadWhenFinished = curTask
									.isStopThreadWhenFinished();
						}
						curArr.put(curTask.getMethodData());
						curQue.offer(curTask);
						// Cleared once the task is in curQue, so the catch below doesn't notify it
						// twice.
						curTask = null;
					} while (!tasksQueue.isEmpty());

					URL url = new URL(StatsRequestController.SERVER_URL);
					conn = executePost(url.openConnection(), getJson(curArr));

					int responseCode = conn.getResponseCode();
					final ByteArrayOutputStream baos = new ByteArrayOutputStream();
					final boolean succeed = responseCode == HttpURLConnection.HTTP_OK;
					// Non-200 codes are retried the same way as connection errors.
					if (!succeed) {
						LogUtil.i(LOG_TAG, "http post failed with status code "
								+ responseCode);
						pushFailQueue(curQue);
						continue;
					} else {
						byte[] bytes = new byte[BYTES_BLOCK];
						int readCount;
						is = conn.getInputStream();
						while ((readCount = is.read(bytes, 0, BYTES_BLOCK)) > 0) {
							baos.write(bytes, 0, readCount);
						}
						final byte[] data = baos.toByteArray();
						// Every task in the batch receives the same response body, since the
						// server answers the whole array at once.
						executorService.execute(new Runnable() {
							@Override
							public void run() {
								while (!curQue.isEmpty()) {
									StatsHttpTask finalTask = curQue.poll();
									if (finalTask.getObserver() != null) {
										finalTask.getObserver()
												.onAsyncHttpComplete(true, data);
									}
								}
							}
						});
					}
				} catch (ConnectException ce) {
					LogUtil.w(LOG_TAG, "network sth wrong");
					pushFailQueue(curQue);
					continue;
				}catch (UnknownHostException uhe) {
					LogUtil.w(LOG_TAG, "network sth wrong");
					pushFailQueue(curQue);
					continue;
				} catch (Throwable e) {
					if (curTask != null) {
						notifyFailure(curTask);
					}
					while (!curQue.isEmpty()) {
						notifyFailure(curQue.poll());
					}
					continue;
				}
				if (stopThreadWhenFinished) {
					break;
				}
			} finally {
				IOUtil.closeQuiet(is);
				disconnectQuiet(conn);
			}
		}
	}

	private void disconnectQuiet(HttpURLConnection conn) {
		if (conn != null) {
			try {
				conn.disconnect();
			} catch (Throwable t) {

			}
		}
	}

	/**
	 * Wraps the batch in the base object under "data", then signs it. The TreeMap-sorted values
	 * are joined with "#" by getSignMapStr, the sign key is appended after another "#", and
	 * MD5Util.md5 of that string is stored as "sign". Because "sign" is added afterwards, it is
	 * not part of its own input.
	 */
	private String getJson(JSONArray curArr) {
		JSONObject baseObj = null;
		try {
			baseObj = JalrotraStatsUtil.getBaseObj();
			baseObj.put("data", curArr);
			TreeMap treemap = JsonSortUtil.sortJsonMap(baseObj);
			String sign = getSignMapStr(treemap);
			sign = sign + "#" + JalrotraStatsUtil.getSignKey();
			sign = MD5Util.md5(sign);
			baseObj.put("sign", sign);
		} catch (Throwable t) {
			t.printStackTrace();
		}
		LogUtil.i(LOG_TAG,"request: "+baseObj.toString());
		return baseObj.toString();
	}

	/**
	 * Writes the body before connect, and getOutputStream already opens the connection. A 301/302
	 * re-posts the same JSON to the Location target with fresh timeouts.
	 */
	private HttpURLConnection executePost(URLConnection uc, String json)
			throws Exception {

		HttpURLConnection conn = (HttpURLConnection) uc;
		conn.setRequestMethod("POST");
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
		wr.write(json.getBytes("UTF-8"));
		wr.flush();
		wr.close();
		conn.connect();
		int responseCode = conn.getResponseCode();
		if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_MOVED_PERM) {
			conn = executePost(new URL(conn.getHeaderField("location")).openConnection(), json);
		}
		return conn;

	}

	/**
	 * Builds the signing string from values only, in key order, joined by "#". Nested maps and
	 * lists are flattened recursively the same way. Example: {a:1, b:{c:2, d:3}} gives "1#2#3".
	 */
	private String getSignMapStr(TreeMap map) {
		String result = "";
		String temp_split = "";
		try {

			Iterator it = map.keySet().iterator();
			while (it.hasNext()) {
				String keyT = (String) it.next();
				Object valueO = map.get(keyT);
				if (valueO instanceof TreeMap) {
					result += temp_split + getSignMapStr((TreeMap) valueO);
				} else if (valueO instanceof List) {
					result += temp_split + getSignArrayMapStr((List) valueO);
				} else {
					result += (temp_split + valueO.toString());
				}
				temp_split = "#";
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Flattens lists the same way, in index order. An empty list adds nothing but still moves the
	 * separator, so {a:[], b:1} gives "#1".
	 */
	private String getSignArrayMapStr(List value){
		String result = "";
		String temp_split = "";
		try{
			int sizeA = value.size();
			for(int i=0;i<sizeA;i++){
				Object oA = value.get(i);
				if (oA instanceof TreeMap) {
					result += temp_split + getSignMapStr((TreeMap) oA);
				} else if (oA instanceof List) {
					result += temp_split + getSignArrayMapStr((List) oA);
				} else {
					result += (temp_split + oA.toString());
				}
				temp_split = "#";
			}
		}catch(Throwable t){
			t.printStackTrace();
		}
		return result;
	}
}
