/*
 * Gives the analytics agent a channel label each time the game resumes. For the GooglePlay build
 * the label is an install referrer that onReceiveInstallReferrerIntent saved earlier to private
 * preferences, reduced to a "source/medium" string, and getReferrerChannel reads it back. For the
 * other recognised build the label is a fixed string. init, onResume and onPause wrap the agent's
 * methods of the same names.
 */
package com.melverio.game.racingmoto;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;
import java.util.Locale;

public class UMengHelper {

	private static String DATA_FILE_NAME = "install_referrer.file";
	private static String DATA_REFERRER_STRING_KEY = "i_r_s_k";

	public static void init(Context context) {
		UMGameAgent.init(context);
	}

	public static void onResume(Context context) {
		// A channel not matched below reports an empty label.
		String channel = "";
		if (ProjectChannel.getChannel() == ProjectChannel.Channel.GooglePlay) {
			channel = getReferrerChannel(context);
		} else if (ProjectChannel.getChannel() == ProjectChannel.Channel.Baidu) {
			channel = getBaiduChannel();
		}
		UMGameAgent.onResume(context, "YOUR_UMENG_APP_KEY", channel);
	}

	public static void onPause(Context context) {
		UMGameAgent.onPause(context);
	}

	public static String getBaiduChannel() {
		return "Baidu";
	}

	public static String getTYChannel() {
		return "TY_" + Locale.getDefault().getLanguage();
	}

	/**
	 * Returns "Direct" until a referrer has been stored.
	 */
	public static String getReferrerChannel(Context context) {
		SharedPreferences pref = context.getSharedPreferences(DATA_FILE_NAME,
				Context.MODE_PRIVATE);
		return pref.getString(DATA_REFERRER_STRING_KEY, "Direct");
	}

	public static void onReceiveInstallReferrerIntent(Context context, Intent installReferrerIntent) {
		/*
		 * called with the install referrer intent
		 * 
		 * only utm_source and utm_medium are stored
		 */
		Bundle extras = installReferrerIntent.getExtras();
		if (extras != null) {
			String referrerString = extras.getString("referrer");
			if (referrerString != null) {
				HashMap<String, String> referrerMap = analyseReferrer(referrerString);
				String utm_source = referrerMap.get("utm_source");
				String utm_medium = referrerMap.get("utm_medium");
				// The string is stored when at least one of the two keys was present, and any
				// other referrer keys are dropped.
				if (utm_source != null || utm_medium != null) {
					referrerString = utm_source + "/" + utm_medium;
					SharedPreferences pref = context.getSharedPreferences(
							DATA_FILE_NAME, Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = pref.edit();
					edit.putString(DATA_REFERRER_STRING_KEY, referrerString);
					// commit writes synchronously, so the value is saved before this method
					// returns.
					edit.commit();
				}
			}
		}
	}

	/**
	 * Splits "k=v&k=v" text into a map, for example "utm_source=a&utm_medium=b" gives utm_source→a
	 * and utm_medium→b. A piece with no text after '=' is skipped, "a=b=c" keeps only "b", and a
	 * repeated key keeps its last value.
	 */
	private static HashMap<String, String> analyseReferrer(String referrerString) {
		String[] referrerStringArray = referrerString.split("&");
		HashMap<String, String> referrerMap = new HashMap<String, String>();
		for (int i = 0; i < referrerStringArray.length; i++) {
			String[] pair = referrerStringArray[i].split("=");
			if (pair.length >= 2) {
				referrerMap.put(pair[0].trim(), pair[1].trim());
			}
		}
		return referrerMap;
	}
}
