package com.melverio.game.racingmoto;

/**
 * The store this build is for (Google Play) and its ad unit ids.
 */
public class ProjectChannel {

	public enum Channel {
		GooglePlay,
		Baidu
	}

	public static Channel getChannel() {
		return Channel.GooglePlay;
	}

	public static String getBannerAdId() {
		return "YOUR_ADMOB_BANNER_ID";
	}
}
