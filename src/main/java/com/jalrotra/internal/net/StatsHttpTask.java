/*
 * Stats request task that adds a retry budget and a JSON payload to HttpTask.
 */
package com.jalrotra.internal.net;

import org.json.JSONObject;

class StatsHttpTask extends HttpTask{

	/**
	 * Retry budget. StatsRequestThread requeues the task while failTimes is below it.
	 */
	private int totalFailTimes;
	/**
	 * Retries used so far, counted up from zero.
	 */
	private int failTimes;
	private JSONObject methodData;
	
	public void setTotalFailTimes(int totalFailTimes) {
		this.totalFailTimes = totalFailTimes;
	}
	
	public int getTotalFailTimes() {
		return totalFailTimes;
	}
	
	public void setFailTimes(int failTimes) {
		this.failTimes = failTimes;
	}
	
	public int getFailTimes() {
		return failTimes;
	}
	
	public JSONObject getMethodData() {
		return methodData;
	}
	
	public void setMethodData(JSONObject methodData) {
		this.methodData = methodData;
	}
}
