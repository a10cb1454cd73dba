package com.jalrotra.ad.banner;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * The banner the SDK server names by banner_id, pinned top-centre over the activity.
 */
public class JalrotraBanner {

	private static AdView _adView = null;

	public static void init(final Activity activity, final String id) {
		// Called from the connect reply on the HTTP thread; views are built on the UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				onDestroy();
				RelativeLayout layout = new RelativeLayout(activity);
				activity.addContentView(layout, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				_adView = new AdView(activity);
				_adView.setAdUnitId(id);
				_adView.setAdSize(AdSize.BANNER);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				layout.addView(_adView, params);
				_adView.loadAd(new AdRequest.Builder().build());
			}
		});
	}

	public static void onPause() {
		if (_adView != null) {
			_adView.pause();
		}
	}

	public static void onResume() {
		if (_adView != null) {
			_adView.resume();
		}
	}

	public static void onDestroy() {
		if (_adView != null) {
			_adView.destroy();
			ViewGroup layout = (ViewGroup) _adView.getParent();
			((ViewGroup) layout.getParent()).removeView(layout);
			_adView = null;
		}
	}
}
