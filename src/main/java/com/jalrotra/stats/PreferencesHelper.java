package com.jalrotra.stats;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stats' own values, kept in one SharedPreferences file named at init.
 */
class PreferencesHelper {

	private static SharedPreferences sPrefs;

	public static void init(Context context, String fileName) {
		sPrefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public static boolean getBoolForKey(String key, boolean defValue) {
		return sPrefs.getBoolean(key, defValue);
	}

	public static void setBoolForKey(String key, boolean value) {
		sPrefs.edit().putBoolean(key, value).commit();
	}

	public static int getIntForKey(String key, int defValue) {
		return sPrefs.getInt(key, defValue);
	}

	public static void setIntForKey(String key, int value) {
		sPrefs.edit().putInt(key, value).commit();
	}
}
