/*
 * Entry point for game analytics. Each method checks a precondition and either logs an error and
 * returns, or forwards to JalrotraStatsUtil. onStart, setCurrentLevel, setDataVersion, firebaseLog
 * and setIsPay check isInited. The pay, level, item, currency, custom-event and time methods
 * instead check that getDataVersion() is non-negative, and setDataVersion itself requires init.
 * Bad arguments are logged, not thrown, so a rejected call has no effect beyond the log line.
 */
package com.jalrotra.stats;

import android.app.Activity;
import android.os.Bundle;

import com.jalrotra.internal.net.StatsRequestController;
import com.jalrotra.internal.utils.LogUtil;

import java.util.List;
import java.util.Map;

public class JalrotraStats {
	private static String LOG_TAG = "JalrotraStats";
	public static void init(Activity activity, String signKey, String appId) {
		JalrotraStatsUtil.init(activity, signKey, appId);
	}

	/**
	 * Login runs only after init; an earlier call just logs.
	 */
	public static void onStart() {
		if (!JalrotraStatsUtil.isInited()) {
			LogUtil.e(LOG_TAG, "plz init first");
		} else {
			JalrotraStatsUtil.login();
		}
	}

	public static void onDestroy() {
		JalrotraStatsUtil.onDestroy();
	}

	public static void pay(String orderId, String productId, int price) {
		if (JalrotraStatsUtil.getDataVersion() < 0) {
			LogUtil.e(LOG_TAG, "plz set dataVersion first");
		} else {
			JalrotraStatsUtil.pay(orderId, productId, price);
		}
	}

	/**
	 * Shorthand for a normal level with no item used. All three overloads repeat the same checks,
	 * so a rejected call stops at the outermost one and logs once.
	 */
	public static void levelEnd(int levelId, boolean isWin, int playTime) {
		if (JalrotraStatsUtil.getDataVersion() < 0) {
			LogUtil.e(LOG_TAG, "plz set dataVersion first");
		} else if (levelId <= 0) {
			LogUtil.e(LOG_TAG, "levelId error");
		} else {
			levelEnd(levelId, isWin, playTime, false);
		}
	}

	public static void levelEnd(int levelId, boolean isWin, int playTime, boolean isItemUsed) {
		if (JalrotraStatsUtil.getDataVersion() < 0) {
			LogUtil.e(LOG_TAG, "plz set dataVersion first");
		} else if (levelId <= 0) {
			LogUtil.e(LOG_TAG, "levelId error");
		} else {
			levelEnd(levelId, true, isWin, playTime, isItemUsed);
		}
	}

	/**
	 * Records the level end. After a win on a normal level it also reports progress to levelId +
	 * 1. For example, winning normal level 5 moves progress to 6, while a loss or a special level
	 * leaves progress unchanged.
	 */
	public static void levelEnd(int levelId, boolean isNormalLevel, boolean isWin, int playTime, boolean isItemUsed) {
		if (JalrotraStatsUtil.getDataVersion() < 0) {
			LogUtil.e(LOG_TAG, "plz set dataVersion first");
		} else if (levelId <= 0) {
			LogUtil.e(LOG_TAG, "levelId error");
		} else {
			JalrotraStatsUtil.levelEnd(levelId,isNormalLevel, isWin, playTime, isItemUsed);
			if (isWin && isNormalLevel) {
				JalrotraStatsUtil.levelChange(levelId + 1);
			}
		}
	}

	/**
	 * itemUse and itemGet both require number > 0. The direction comes from which util method is
	 * called, not from the sign.
	 */
	public static void itemUse(int levelId, int itemId, int number) {
		if (JalrotraStatsUtil.getDataVersion() < 0) {
			LogUtil.e(LOG_TAG, "plz set dataVersion first");
		} else if (number <= 0) {
			LogUtil.e(LOG_TAG, "number must be > 0");
		} else {
			JalrotraStatsUtil.itemUse(levelId, itemId, number);
		}
	}

	public static void itemGet(int levelId, int itemId, int number, int source) {
		if (JalrotraStatsUtil.getDataVersion() < 0) {
			LogUtil.e(LOG_TAG, "plz set dataVersion first");
		} else if (number <= 0) {
			LogUtil.e(LOG_TAG, "number must be > 0");
		} else {
			JalrotraStatsUtil.itemGet(levelId, itemId, number, source);
		}
	}

	public static void currencyGet(int levelId, int currencyId, int number, int source) {
		if (JalrotraStatsUtil.getDataVersion() < 0) {
			LogUtil.e(LOG_TAG, "plz set dataVersion first");
		} else if (number <= 0) {
			LogUtil.e(LOG_TAG, "number must be > 0");
		} else {
			JalrotraStatsUtil.currencyChange(levelId, currencyId, number, source);
		}
	}

	/**
	 * Spending is reported as a negative change through the same currencyChange that currencyGet
	 * uses. For example, using 30 sends -30. Rejecting number <= 0 keeps the sign tied to the
	 * direction.
	 */
	public static void currencyUse(int levelId, int currencyId, int number, int target) {
		if (JalrotraStatsUtil.getDataVersion() < 0) {
			LogUtil.e(LOG_TAG, "plz set dataVersion first");
		} else if (number <= 0) {
			LogUtil.e(LOG_TAG, "number must be > 0");
		} else {
			JalrotraStatsUtil.currencyChange(levelId, currencyId, -number, target);
		}
	}

	public static void customNumberEvent(int levelId, int category, int action, int eventValue) {
		if (JalrotraStatsUtil.getDataVersion() < 0) {
			LogUtil.e(LOG_TAG, "plz set dataVersion first");
		} else {
			JalrotraStatsUtil.customEvent(levelId, category, action, eventValue);
		}
	}

	public static void customCountEventWithValueArray(int levelId, List<Map.Entry<Integer, Integer>> eventArray) {
		if (JalrotraStatsUtil.getDataVersion() < 0) {
			LogUtil.e(LOG_TAG, "plz set dataVersion first");
		} else {
			JalrotraStatsUtil.customEventArray(levelId, eventArray);
		}
	}

	/**
	 * This and customCountEventWithValueArray make the identical customEventArray call; only the
	 * method name differs.
	 */
	public static void customCountEventWithValueIdArray(int levelId, List<Map.Entry<Integer, Integer>> eventArray) {
		if (JalrotraStatsUtil.getDataVersion() < 0) {
			LogUtil.e(LOG_TAG, "plz set dataVersion first");
		} else {
			JalrotraStatsUtil.customEventArray(levelId, eventArray);
		}
	}

	public static void customCountEventWithValue(int levelId, int category, int eventValue) {
		if (JalrotraStatsUtil.getDataVersion() < 0) {
			LogUtil.e(LOG_TAG, "plz set dataVersion first");
		} else {
			JalrotraStatsUtil.customEvent(levelId, category, eventValue);
		}
	}

	/**
	 * Identical to customCountEventWithValue: both call the three-argument customEvent.
	 */
	public static void customCountEventWithValueId(int levelId, int category, int eventValueId) {
		if (JalrotraStatsUtil.getDataVersion() < 0) {
			LogUtil.e(LOG_TAG, "plz set dataVersion first");
		} else {
			JalrotraStatsUtil.customEvent(levelId, category, eventValueId);
		}
	}

	/**
	 * Overloads without a levelId pass -1 as the level. The data-version check runs here and again
	 * inside the level overload.
	 */
	public static void customNumberEvent(int category, int action, int eventValue) {
		if (JalrotraStatsUtil.getDataVersion() < 0) {
			LogUtil.e(LOG_TAG, "plz set dataVersion first");
		} else {
			customNumberEvent(-1, category, action, eventValue);
		}
	}

	public static void customCountEventWithValueArray(List<Map.Entry<Integer, Integer>> eventArray) {
		if (JalrotraStatsUtil.getDataVersion() < 0) {
			LogUtil.e(LOG_TAG, "plz set dataVersion first");
		} else {
			customCountEventWithValueArray(-1, eventArray);
		}
	}

	public static void customCountEventWithValueIdArray(List<Map.Entry<Integer, Integer>> eventArray) {
		if (JalrotraStatsUtil.getDataVersion() < 0) {
			LogUtil.e(LOG_TAG, "plz set dataVersion first");
		} else {
			customCountEventWithValueIdArray(-1, eventArray);
		}
	}

	public static void customCountEventWithValue(int category, int eventValue) {
		if (JalrotraStatsUtil.getDataVersion() < 0) {
			LogUtil.e(LOG_TAG, "plz set dataVersion first");
		} else {
			customCountEventWithValue(-1, category, eventValue);
		}
	}

	public static void customCountEventWithValueId(int category, int eventValueId) {
		if (JalrotraStatsUtil.getDataVersion() < 0) {
			LogUtil.e(LOG_TAG, "plz set dataVersion first");
		} else {
			customCountEventWithValueId(-1, category, eventValueId);
		}
	}

	public static void reachLevelTotalTime(int levelId, int totalTime) {
		if (JalrotraStatsUtil.getDataVersion() < 0) {
			LogUtil.e(LOG_TAG, "plz set dataVersion first");
		} else {
			JalrotraStatsUtil.reachLevelTotalTime(levelId, totalTime);
		}
	}

	/**
	 * Levels of 1 or below are rejected with a warning. For example, 1 is logged and ignored,
	 * while 2 is forwarded.
	 */
	public static void setCurrentLevel(int levelId) {
		if (!JalrotraStatsUtil.isInited()) {
			LogUtil.e(LOG_TAG, "plz init first");
		} else if (levelId <= 1) {
			LogUtil.w(LOG_TAG, "setCurrentLevel levelId should > 1");
		} else {
			JalrotraStatsUtil.setCurrentLevel(levelId);
		}
	}

	public static void setDataVersion(int dataVersion) {
		if (!JalrotraStatsUtil.isInited()) {
			LogUtil.e(LOG_TAG, "plz init first");
		} else {
			JalrotraStatsUtil.setDataVersion(dataVersion);
		}
	}

	/**
	 * Skipping records no level end; it only reports progress to levelId + 1, as a won normal
	 * level does.
	 */
	public static void skipLevel(int levelId) {
		if (JalrotraStatsUtil.getDataVersion() < 0) {
			LogUtil.e(LOG_TAG, "plz set dataVersion first");
		} else if (levelId <= 0) {
			LogUtil.e(LOG_TAG, "levelId error");
		} else {
			JalrotraStatsUtil.levelChange(levelId + 1);
		}
	}

	/**
	 * Needs no init, like init and onDestroy, and goes straight to the request controller's
	 * singleton.
	 */
	public static void setDebugMode(boolean isDebugMode) {
		StatsRequestController.getInstance().setDebugMode(isDebugMode);
	}

	public static void firebaseLog(String logName) {
		if (!JalrotraStatsUtil.isInited()) {
			LogUtil.e(LOG_TAG, "plz init first");
		} else {
			firebaseLog(logName, new Bundle());
		}
	}

	/**
	 * Names longer than 24 characters are rejected before reaching JalrotraStatsUtil. A null
	 * logName throws at the length call. The one-argument overload passes an empty Bundle.
	 */
	public static void firebaseLog(String logName, Bundle bundle) {
		if (!JalrotraStatsUtil.isInited()) {
			LogUtil.e(LOG_TAG, "plz init first");
		} else if (logName.length() > 24) {
			LogUtil.e(LOG_TAG, logName + " firebase log name maximum supported length = 24");
		} else {
			JalrotraStatsUtil.firebaseLog(logName, bundle);
		}

	}

	public static void setIsPay(boolean isPay) {
		if (!JalrotraStatsUtil.isInited()) {
			LogUtil.e(LOG_TAG, "plz init first");
		} else {
			JalrotraStatsUtil.setIsPay(isPay);
		}
	}
}
