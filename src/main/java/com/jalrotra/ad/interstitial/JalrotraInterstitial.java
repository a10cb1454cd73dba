/*
 * Mediates interstitials across several ad networks through one singleton for the whole process.
 * init registers one IInterstitial for each network whose SDK class is present, keyed by its name.
 * addAd then configures a network with its ad id, and showAd walks the current sequence and shows
 * the first ready ad. Each show is reported to the server, and the reply to a sequence request
 * replaces the order used on later calls. init must run before addAd or showAd, because those
 * methods use the activity and the map that init sets.
 */
package com.jalrotra.ad.interstitial;

import android.app.Activity;

import com.jalrotra.Jalrotra;
import com.jalrotra.internal.net.JalrotraRequestController;
import com.jalrotra.internal.net.SimpleHttpObserver;
import com.jalrotra.internal.utils.LogUtil;
import com.jalrotra.internal.utils.ResUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class JalrotraInterstitial {
	private static String TAG = "JalrotraInterstitial";

	private Activity _activity = null;
	private String _appId = null;
	private String _packageName = null;
	/**
	 * Default order until a sequence response replaces it; "jalrotra" is left out, so that network
	 * is only used if the server lists it.
	 */
	private String[] _sequence = { "applovin", "admob", "facebook", "pingstart", "supersonic" };
	private HashMap<String, IInterstitial> _Ads = null;

	public static JalrotraInterstitial getInstance() {
		return JalrotraInterstitialHolder.INSTANCE;
	}

	public void init(Activity activity, String packageName, String appId) {

		// Calling init again with the same activity does nothing. A different activity rebuilds
		// the map and drops networks that were already set up through addAd.
		if (_activity == activity)
			return;

		_activity = activity;
		_packageName = packageName;
		_appId = appId;
		_Ads = new HashMap<>();

		// Each network is probed separately and any Throwable is swallowed, so a missing or broken
		// SDK only leaves that network out of the map.
		try {
			if (ResUtil.isClass("com.google.android.gms.ads.InterstitialAd")) {
				IInterstitial ads = new AdmobInterstitial();
				_Ads.put(ads.name(), ads);
			}
		} catch (Throwable e) {
		}

		try {
			// Added without a class probe, because its implementation lives in this library rather
			// than in an external SDK.
			IInterstitial ads = new JalrotraInterstitialAd();
			_Ads.put(ads.name(), ads);
		} catch (Throwable e) {
		}
		
		try {
			if (ResUtil.isClass("com.applovin.sdk.AppLovinAd")) {
				IInterstitial ads = new ApplovinInterstitial();
				_Ads.put(ads.name(), ads);
			}
		} catch (Throwable e) {
		}

		try {
			if (ResUtil.isClass("com.facebook.ads.Ad")) {
				IInterstitial ads = new FacebookInterstitial();
				_Ads.put(ads.name(), ads);
			}
		} catch (Throwable e) {
		}

		try {
			if (ResUtil.isClass("com.pingstart.adsdk.PingStartSDK")) {
				IInterstitial ads = new PingInterstitial();
				_Ads.put(ads.name(), ads);
			}
		} catch (Throwable e) {
		}

		try {
			if (ResUtil.isClass("com.ironsource.mediationsdk.IronSource")) {
				IInterstitial ads = new SupersonicInterstitial();
				_Ads.put(ads.name(), ads);
			}
		} catch (Throwable e) {
		}
	}

	public void addAd(final String adType, final String adsId) {
		final IInterstitial ad = _Ads.get(adType);
		if (ad != null) {
			// Network init runs on the UI thread, so addAd can be called from any thread. An
			// unknown adType is ignored.
			_activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ad.init(_activity, adsId);
				}
			});
		}
	}

	public void showAd() {
		_activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					// use sequence order to show interstitial
					for (String adType : _sequence) {
						IInterstitial ad = _Ads.get(adType);
						if (ad != null) {
							if (ad.isready()) {
								ad.show();
								LogUtil.d(TAG, "show interstitial " + adType);
								postShowAdRequest(ad.name());
								postSequenceCheckRequest();
								break;
							} else {
								ad.loadAd();
							}
						}
					}
				} catch (Exception exp) {
					exp.printStackTrace();
				}
			}
		});
	}

	/**
	 * Replaces the whole order. showAd skips names that are not in the map, and an empty array
	 * shows nothing.
	 */
	public synchronized void setSequence(String[] sequence) {
		this._sequence = sequence;
	}

	public synchronized String[] getSequence() {
		return _sequence;
	}

	private void postShowAdRequest(String adType) {
		try {
			String postData = getShowAdJSON(adType);
			JalrotraRequestController.getInstance().postRequest(postData, null);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * 
	 * @return post data (JSON)
	 */
	private String getShowAdJSON(String adType) {
		JSONObject jobj = new JSONObject();
		try {
			// "f" selects the server action. Both requests carry the same app_id, ad_id, package
			// and jalrotra_version fields.
			jobj.put("f", "show");
			jobj.put("app_id", _appId);
			jobj.put("ad_type",adType);
			jobj.put("ad_id", Jalrotra.getAdid());
			jobj.put("package", _packageName);
			jobj.put("jalrotra_version", Jalrotra.getJalrotraVersion());
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return jobj.toString();
	}

	private void postSequenceCheckRequest() {
		try {
			SimpleHttpObserver obj = new SimpleHttpObserver() {

				@Override
				public void onAsyncHttpComplete(boolean state, byte[] responseData) {
					// Only a successful response changes the sequence. A failure keeps the current
					// order.
					if (state == true) {
						handleSequenceCheckHttpResult(responseData);
					}
				}
			};

			String postData = getSequenceCheckJSON();
			JalrotraRequestController.getInstance().postRequest(postData, obj);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * 
	 * @return post data (JSON)
	 */
	private String getSequenceCheckJSON() {
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("f", "sequence");
			jobj.put("app_id", _appId);
			jobj.put("ad_id", Jalrotra.getAdid());
			jobj.put("package", _packageName);
			jobj.put("jalrotra_version", Jalrotra.getJalrotraVersion());
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return jobj.toString();
	}

	private void handleSequenceCheckHttpResult(byte[] responseData) {
		try {
			String jsonString = new String(responseData, "UTF-8");
			JSONObject jobj = new JSONObject(jsonString);
			// If the reply has no "sequence" array, optJSONArray returns null and the length call
			// throws into the empty catch, so the old order stays. Malformed JSON ends the same
			// way.
			JSONArray arr = jobj.optJSONArray("sequence");
			String[] sequence = new String[arr.length()];
			for (int index = 0; index < arr.length(); index++) {
				sequence[index] = arr.getString(index);
			}
			setSequence(sequence);
		} catch (Throwable t) {
		}
	}
	
	
	/**
	 * Calls onDestroy on the facebook and pingstart adapters if they are registered. Each call has
	 * its own try, so a failure in one does not skip the other.
	 */
	public void onDestroy(){
		if(_Ads != null){
			try{
				FacebookInterstitial ads = (FacebookInterstitial)_Ads.get("facebook");
				if(ads != null){
					ads.onDestroy();
				}
			}catch(Throwable t){}
			
			try{
				PingInterstitial ads = (PingInterstitial)_Ads.get("pingstart");
				if(ads != null){
					ads.onDestroy();
				}
			}catch(Throwable t){}
		}
	}

	/**
	 * The holder class delays creating the singleton until getInstance first runs, and JVM class
	 * initialization creates it exactly once.
	 */
	private static class JalrotraInterstitialHolder {
		public static final JalrotraInterstitial INSTANCE = new JalrotraInterstitial();
	}
}
