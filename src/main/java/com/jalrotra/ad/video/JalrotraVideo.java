/*
 * Chooses among the video ad networks linked into the app and routes their events to one app
 * listener, with an optional server check on whether videos may be shown. init builds the network
 * table from whichever SDK classes are present, and addAd then configures one network on the UI
 * thread. showAd, isReady and onResume walk the priority sequence. Every network reports through
 * one shared internal listener, which can post server requests before passing events on.
 * checkVideoLimit sets the allowed flag, either directly or from the check response.
 */
package com.jalrotra.ad.video;

import android.app.Activity;

import com.jalrotra.Jalrotra;
import com.jalrotra.internal.net.JalrotraRequestController;
import com.jalrotra.internal.net.SimpleHttpObserver;
import com.jalrotra.internal.utils.LogUtil;
import com.jalrotra.internal.utils.ResUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class JalrotraVideo {
	private static final String TAG = "JalrotraVideo";
	
	/**
	 * Holder idiom: the single instance is created on the first getInstance call, relying on class
	 * initialisation being thread-safe.
	 */
	private static class JalrotraVideoHolder { 
	     public static final JalrotraVideo INSTANCE = new JalrotraVideo(); 
	}
	public static JalrotraVideo getInstance() { return JalrotraVideoHolder.INSTANCE; }
	
	private Activity _activity;
	private String _packageName;
	private String _appId;
	private VideoAdListener _listener;
	/**
	 * Priority order for showAd, isReady and onResume; a network registered under a name missing
	 * from this array is never shown.
	 */
	private String[] _sequence = {"applovin", "unity"};
	/**
	 * Null until init runs; keyed by each ad's name().
	 */
	private HashMap<String, AbstractVideoAd> _videoAds = null;
	/**
	 * Read only by isReady; written by checkVideoLimit and by the check response.
	 */
	private boolean _videoAllowed = false;
	/**
	 * Set once a check request is sent, so later checkVideoLimit calls do nothing.
	 */
	private boolean _initChecked = false;
	
	private VideoAdListener _videoAdListener = new VideoAdListener() {
		@Override
		public void onVideoError() {
			if (_listener != null) _listener.onVideoError();
		};
		
		@Override
		public void onVideoDismiss() {
			if (_listener != null) _listener.onVideoDismiss();
		}
		
		@Override
		public void onVideoComplete() {
			// The completion and check requests go out only for an online game with a non-empty
			// user id, but the app listener hears of completion in every case.
			if (Jalrotra.isOnlineGame()) {
				String userId = Jalrotra.getUserId();
				if ((userId != null) && (!userId.isEmpty())) {
					postVideoCompleteRequest();
					postVideoCheckRequest();
				}
			}
			if (_listener != null) _listener.onVideoComplete();
		};
		
		@Override
		public void onVideoReady() {
			if (_listener != null) _listener.onVideoReady();
		}
	};
	
	public JalrotraVideo() {
	}
	
	public void init(Activity activity, String packageName, String appId, VideoAdListener listener) {
		// A repeat call with the same activity keeps the existing table; a new activity replaces
		// it, dropping ads already configured through addAd.
		if ((_videoAds == null) || (_activity != activity)) {
			_activity = activity;
			_packageName = packageName;
			_appId = appId;
			_listener = listener;
			_videoAds = new HashMap<String, AbstractVideoAd>();
			
			// Each network is probed separately, so a missing class or an error while loading it
			// leaves the others registered.
			try {
				if (ResUtil.isClass("com.applovin.adview.AppLovinIncentivizedInterstitial")) {
					AbstractVideoAd ad = new ApplovinVideoAd();
					_videoAds.put(ad.name(), ad);
				}
			} catch (Throwable t) {}
			
			try {
				if (ResUtil.isClass("com.ironsource.mediationsdk.IronSource")) {
					AbstractVideoAd ad = new SuperSonicVideoAd();
					_videoAds.put(ad.name(), ad);
				}
			} catch (Throwable t) {}
			
			try {
				if (ResUtil.isClass("com.unity3d.ads.UnityAds")) {
					AbstractVideoAd ad = new UnityVideoAd();
					_videoAds.put(ad.name(), ad);
				}
			} catch (Throwable t) {}
		}
	}
	
	public void addAd(String name, final String id, final String limitedPlacement) {
		// Requires init first, since _videoAds and _activity are used here; a name missing from
		// the table is ignored.
		final AbstractVideoAd ad = _videoAds.get(name);
		if (ad != null) {
			// The network's own init runs on the UI thread and is skipped when it is given the
			// same activity again.
			_activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ad.init(_activity, id, limitedPlacement, _videoAdListener);
				}
			});
		}
	}
	
	public void addAd(String name, String id) {
		this.addAd(name, id, "");
	}
	
	public void showAd(final boolean isLimited) {
		_activity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					// Example: with the default order, if applovin is not ready it is asked to
					// load and unity is tried next. The first ready network ends the loop even
					// when its limited video is capped, so no later network is tried.
					for (String name : _sequence) {
						AbstractVideoAd ad = _videoAds.get(name);
						if (ad != null) {
							if (ad.isReady()) {
								if (isLimited) {
									if (ad.isLimitedReady()) {
										ad.showLimited();
										LogUtil.d(TAG, "show limited video " + name);
									}
									else {
										LogUtil.d(TAG, "limited video " + name + " capped");
									}
								}
								else {
									ad.show();
									LogUtil.d(TAG, "show video " + name);
								}
								break;
							}
							else {
								ad.loadAd();
							}
						}
					}
				} catch (Exception e) {
					LogUtil.e(TAG, "show video ad exception", e);
				}
			}
		});
	}
	
	public boolean isReady(boolean isLimited) {
		// False whenever the permission flag is off. Otherwise true for the first ready network,
		// or for limited requests a ready network whose limited video is also ready.
		if (_videoAllowed) {
			for (String name : _sequence) {
				AbstractVideoAd ad = _videoAds.get(name);
				if ((ad != null) && ad.isReady()) {
					if (!isLimited) return true;
					if (ad.isLimitedReady()) return true;
				}
			}
		}
		return false;
	}
	
	public synchronized void setSequence(String[] sequence) {
		_sequence = sequence;
	}
	
	public synchronized String[] getSequence() {
		return _sequence;
	}
	
	public synchronized void checkVideoLimit() {
		if (!_initChecked) {
			_videoAllowed = false;
			if (Jalrotra.isOnlineGame()) {
				String userId = Jalrotra.getUserId();
				// With an online game but no user id yet, _initChecked stays false and videos stay
				// disallowed, so a later call can try again.
				if ((userId != null) && (!userId.isEmpty())) {
					_initChecked = true;
					postVideoCheckRequest();
				}
			}
			else {
				_videoAllowed = true;
			}
		}
	}
		
	public void onStart() {
	}
	
	public void onPause() {
		if (_videoAds == null) return;
	}
	
	public void onResume() {
		if (_videoAds == null) return;
		
		// Unlike showAd, this stops at no network and asks every listed one that is not ready to
		// load.
		for (String name : _sequence) {
			AbstractVideoAd ad = _videoAds.get(name);
			if (ad != null) {
				if (!ad.isReady()) ad.loadAd();
			}
		}
	}
	
	public void onStop() {
	}
	
	public void onDestroy() {
	}
	
	private void postVideoCompleteRequest() {
		try {
			LogUtil.d(TAG, "request: " + getVideoCompleteJSON());
			// No observer is passed, so the completion response is never read.
			JalrotraRequestController.getInstance().postRequest(getVideoCompleteJSON(), null);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	private String getVideoCompleteJSON() {
		JSONObject requestJSON = new JSONObject();
		try {
			requestJSON.put("f", "video_complete");
			requestJSON.put("app_id", _appId);
			requestJSON.put("ad_id", Jalrotra.getAdid());
			requestJSON.put("package", _packageName);
			requestJSON.put("userid", Jalrotra.getUserId());
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return requestJSON.toString();
	}
	
	private void postVideoCheckRequest() {
		try {
			SimpleHttpObserver videoCheckHttpObserver = new SimpleHttpObserver() {
				@Override
				public void onAsyncHttpComplete(final boolean success, final byte[] content) {
					// A failed request disallows videos; a successful one is decided by the
					// response body.
					if (!success) {
						_videoAllowed = false;
					}
					else {
						handleVideoCheckHttpResult(content);
					}
				}
			};
			LogUtil.d(TAG, "request: " + getVideoCheckJSON());
			JalrotraRequestController.getInstance().postRequest(getVideoCheckJSON(), videoCheckHttpObserver);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	private String getVideoCheckJSON() {
		JSONObject requestJSON = new JSONObject();
		try {
			requestJSON.put("f", "check_video");
			requestJSON.put("app_id", _appId);
			requestJSON.put("ad_id", Jalrotra.getAdid());
			requestJSON.put("package", _packageName);
			requestJSON.put("userid", Jalrotra.getUserId());
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return requestJSON.toString();
	}
	
	private void handleVideoCheckHttpResult(byte[] data) {
		try {
			String ret = new String(data, "UTF-8");
			LogUtil.d(TAG, "handleVideoCheckHttpResult " + ret);
			JSONObject json = new JSONObject(ret);
			// Only permit equal to 1 allows videos, and a missing key counts as 0. Content that
			// fails to parse throws, is logged, and leaves the flag unchanged.
			int permit = json.optInt("permit", 0);
			_videoAllowed = (permit == 1);
		} catch (Throwable t) {
			LogUtil.e(TAG, "check video failed", t);
		}
	}
}
