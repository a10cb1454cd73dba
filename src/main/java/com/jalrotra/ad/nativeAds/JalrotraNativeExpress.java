/*
 * Keeps one native express ad view in static state, shared by every caller. init records the
 * activity and ad unit, then builds the view on the UI thread, starts a load and keeps the view
 * hidden; a successful load sets the ready flag. showAd runs only when the flag is set: it wraps
 * the view in a new NativeDialog and sends its cancel and confirm clicks to the listener from
 * setListener, then closes the dialog. The host must forward its lifecycle through onResume,
 * onPause and onDestroy.
 */
package com.jalrotra.ad.nativeAds;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.jalrotra.internal.utils.LogUtil;

public class JalrotraNativeExpress {
	private static NativeDialog _dialog;
	private static NativeExpressAdView _adView = null;
	private static String ad_unit_id = "";
	/**
	 * Changed only in three places: onAdLoaded sets it true, and onAdFailedToLoad and onDestroy
	 * set it false.
	 */
	private static boolean _isReady = false;
	private static String LOG_TAG = JalrotraNativeExpress.class.getSimpleName();
	private static Activity _activity;
	private static NativeAdsListner _listener = null;
	/**
	 * Ad size in dp. With the 5 dp top margin from NativeDialog.show, a 268 dp tall ad ends at 273
	 * dp, above the dialog's divider at 281 dp.
	 */
	private static int adWidth = 300;
	private static int adHeight = 268;
	private static boolean _canShow = false;

	/**
	 * The context must be an Activity or the cast throws. If a view already exists, a repeat call
	 * only updates the stored activity and unit id.
	 */
	public static void init(Context context, final String id){
		_activity = (Activity) context;
		ad_unit_id = id;
		initAdview(new AdSize(adWidth, adHeight));
	}

	public static void setListener(NativeAdsListner listener){
		_listener = listener;
	}

	/**
	 * Does nothing until an ad has loaded. Each call builds a new NativeDialog on the UI thread.
	 */
	public static void showAd(){
		if(JalrotraNativeExpress.isReady()){			
			if(_activity == null){
				LogUtil.d(LOG_TAG, "_activity == null");
				return;
			}
			LogUtil.d(LOG_TAG, "showAd");
			_activity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					_dialog = new NativeDialog();
					_dialog.init(_activity);
					// initAdview leaves the view GONE, so it must be made visible before it goes
					// into the dialog.
					_adView.setVisibility(View.VISIBLE);
					_dialog.show(_adView);
					// Each button first notifies the outer listener, if one is set, then dismisses
					// and drops the dialog.
					_dialog.setDialogListener(new NativeAdsListner() {
						@Override
						public void onCancelClicked() {
							if(_listener != null){
								_listener.onCancelClicked();
							}
							closeDialog();
						}

						@Override
						public void onConfirmClicked() {
							if(_listener != null){
								_listener.onConfirmClicked();
							}
							closeDialog();
						}
					});
				}
			});
		}
	}

	/**
	 * Only the dialog is closed; the loaded view is kept, so a later showAd can reuse it.
	 */
	public static void hideAd(){
		if(_adView != null){
			_activity.runOnUiThread(new Runnable(){
				@Override
				public void run(){
					closeDialog();
				}
			});
		}
	}

	/**
	 * Clearing the field makes a second close a no-op.
	 */
	private static void closeDialog(){
		if(_dialog != null){
			_dialog.close();
			_dialog = null;
		}
	}

	/**
	 * Taken from the view in initAdview; onAdLoaded reads it to log whether the ad has video.
	 */
	private static VideoController _mVideoController;

	public static void onResume(){
		if(_adView != null){
			_adView.resume();
		}
	}

	public static void onPause(){
		if(_adView != null){
			_adView.pause();
		}
	}

	public static void onDestroy(){
		if(_adView != null){
			// The dialog releases the view before the view is destroyed.
			closeDialog();
			_adView.destroy();
			// The next init builds and loads a new view on its activity.
			_adView = null;
			_isReady = false;
		}
	}

	public static boolean isReady() {
		if (!_isReady) {
			LogUtil.d(LOG_TAG, "Native Ads not get");
		}
		return _isReady;
	}

	/**
	 * Building happens later on the UI thread, so _adView stays null until that runnable runs.
	 */
	private static void initAdview(final AdSize adSize) {
		if (_adView == null) {
			_activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					_adView = new NativeExpressAdView(_activity);
					_adView.setAdSize(adSize);
					_adView.setAdUnitId(ad_unit_id);
					_adView.setVideoOptions(new VideoOptions.Builder().setStartMuted(true).build());
					com.jalrotra.internal.utils.LogUtil.d(LOG_TAG, "init native ads " + ad_unit_id);

					// The VideoController reports lifecycle events of the ad's video asset.
					_mVideoController = _adView.getVideoController();
					_mVideoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
								@Override
								public void onVideoEnd() {
									com.jalrotra.internal.utils.LogUtil.d(LOG_TAG, "Video playback is finished.");
									super.onVideoEnd();
								}
					});
					_adView.setAdListener(new AdListener() {
						/**
						 * Called when an ad is loaded.
						 */
						@Override
						public void onAdLoaded() {
							// The ad counts as ready whether or not it has video; the branch below
							// only logs.
							_isReady = true;
							if (_mVideoController.hasVideoContent()) {
								com.jalrotra.internal.utils.LogUtil.d(LOG_TAG, "Received an ad that contains a video asset.");
							} else {
								com.jalrotra.internal.utils.LogUtil.d(LOG_TAG, "Received an ad that does not contain a video asset.");
							}
						}

						/**
						 * Called when an ad request failed.
						 *
						 * @param errorCode that indicates why the ad request failed
						 */
						@Override
						public void onAdFailedToLoad(int errorCode) {
							_isReady = false;
							com.jalrotra.internal.utils.LogUtil.d(LOG_TAG, "onAdFailedToLoad " + errorCode);
						}
					});

					// Both listeners are attached before the load starts, so onAdLoaded can read
					// the controller.
					_adView.loadAd(new AdRequest.Builder().build());
					_adView.setBackgroundColor(Color.BLACK);
					// The second call overrides the black background with a fully transparent one.
					_adView.setBackgroundColor(Color.TRANSPARENT);
					// The view stays hidden until showAd makes it visible.
					_adView.setVisibility(View.GONE);
				}
			});
		}
	}
}
