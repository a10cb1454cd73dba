// Stand-in for Google Mobile Ads (play-services-ads): AdSize; nothing is drawn, so the size is not kept.
package com.google.android.gms.ads;

public class AdSize {

	public static final AdSize BANNER = new AdSize(320, 50);

	public AdSize(int width, int height) {
	}
}
