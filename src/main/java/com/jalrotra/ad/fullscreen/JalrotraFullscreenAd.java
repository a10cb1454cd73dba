package com.jalrotra.ad.fullscreen;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.jalrotra.Jalrotra;
import com.jalrotra.internal.net.JalrotraRequestController;
import com.jalrotra.internal.net.SimpleFileDownloadObserver;
import com.jalrotra.internal.net.SimpleHttpObserver;
import com.jalrotra.internal.utils.LogUtil;
import com.jalrotra.internal.utils.URLHelper;

import org.json.JSONObject;

/**
 * The "jalrotra" house interstitial: the SDK server names an image (with its MD5) and a link; the
 * image is downloaded and checked, shown full screen once, and a touch on it opens the link.
 */
public class JalrotraFullscreenAd {
	private static final String TAG = "JalrotraFullscreenAd";

	private Activity _activity;
	private String _adsId;
	private JalrotraFullscreenAdListener _listener;
	private volatile boolean _isLoading = false;
	// Set only when the download passed its MD5 check; cleared when shown.
	private volatile byte[] _image = null;
	private volatile String _link = null;

	public void init(Activity activity, String adsId) {
		_activity = activity;
		_adsId = adsId;
	}

	public void setAdListener(JalrotraFullscreenAdListener listener) {
		_listener = listener;
	}

	public boolean isLoaded() {
		return _image != null;
	}

	public void loadAd() {
		if (_isLoading || _image != null) {
			return;
		}
		_isLoading = true;
		try {
			JSONObject jobj = new JSONObject();
			jobj.put("f", "fullscreen");
			jobj.put("id", _adsId);
			jobj.put("ad_id", Jalrotra.getAdid());
			jobj.put("package", _activity.getPackageName());
			jobj.put("jalrotra_version", Jalrotra.getJalrotraVersion());
			JalrotraRequestController.getInstance().postRequest(jobj.toString(), new SimpleHttpObserver() {
				@Override
				public void onAsyncHttpComplete(boolean succ, byte[] result) {
					handleAdHttpResult(succ, result);
				}
			});
		} catch (Throwable t) {
			LogUtil.e(TAG, "request fullscreen ad failed", t);
			_isLoading = false;
		}
	}

	private void handleAdHttpResult(boolean succ, byte[] result) {
		if (!succ) {
			_isLoading = false;
			return;
		}
		try {
			JSONObject ad = new JSONObject(new String(result, "UTF-8"));
			final String link = ad.getString("link");
			JalrotraRequestController.getInstance().download(ad.getString("image"), ad.getString("md5"), new SimpleFileDownloadObserver() {
				@Override
				public void onAsyncFileDownloadComplete(boolean valid, byte[] data) {
					// valid is false on a failed download or an MD5 mismatch.
					if (valid) {
						_link = link;
						_image = data;
					}
					_isLoading = false;
				}
			});
		} catch (Throwable t) {
			LogUtil.e(TAG, "fullscreen ad failed", t);
			_isLoading = false;
		}
	}

	/**
	 * Runs on the UI thread (JalrotraInterstitial.showAd); Back or a touch closes the ad.
	 */
	public void show() {
		byte[] image = _image;
		_image = null;
		final String link = _link;
		final Dialog dialog = new Dialog(_activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		ImageView view = new ImageView(_activity);
		view.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				URLHelper.openURL(link);
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (_listener != null) {
					_listener.onAdClosed();
				}
			}
		});
		dialog.show();
	}
}
