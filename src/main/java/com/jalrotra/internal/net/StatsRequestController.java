/*
 * Singleton front for stats uploads. init starts one StatsRequestThread, and addRequest queues a
 * JSON event with a retry budget of 3. setDebugMode swaps the shared upload address that the
 * thread reads for each batch.
 */
package com.jalrotra.internal.net;

import org.json.JSONObject;

public class StatsRequestController {

	public static final String SERVER_URL_OFFICIAL = "http://s.sdkserver.example/stat3.php";
	public static final String SERVER_URL_DEBUG = "http://203.0.113.11/sdk/stat3.php";
	/**
	 * Mutable and static. The thread reads it when each batch is sent, so a switch takes effect
	 * from the next batch.
	 */
	public static String SERVER_URL = SERVER_URL_OFFICIAL;
	
	private static StatsRequestThread sRequestThread;
	
	public static StatsRequestController getInstance(){
		return StatsRequestControllerHolder.INSTANCE;
	}
	
	public void init(){
		sRequestThread = new StatsRequestThread();
		sRequestThread.init();
	}
	
	public void addRequest(JSONObject jsonObject, SimpleHttpObserver observer){
		 try {
		        // A budget of 3 means a task may be requeued three times after network or HTTP
		        // failures, four attempts in all, before its observer gets false.
		        sRequestThread.postAsyncRequest(jsonObject, observer, 3, false);
		    } catch (Throwable t) {
		        t.printStackTrace();
		    }
	}
	
	 private static class StatsRequestControllerHolder {

	        public static final StatsRequestController INSTANCE = new StatsRequestController();
	    }

	public void setDebugMode(boolean isDebugMode) {
		if(isDebugMode){
			 SERVER_URL = SERVER_URL_DEBUG;
		}else{
			SERVER_URL = SERVER_URL_OFFICIAL;
		}
	}
	
}
