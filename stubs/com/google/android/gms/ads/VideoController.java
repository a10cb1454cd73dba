// Stand-in for Google Mobile Ads (play-services-ads): VideoController; stand-in ads hold no video.
package com.google.android.gms.ads;

public class VideoController {

	public boolean hasVideoContent() {
		return false;
	}

	public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
	}

	public abstract static class VideoLifecycleCallbacks {

		public void onVideoEnd() {
		}
	}
}
