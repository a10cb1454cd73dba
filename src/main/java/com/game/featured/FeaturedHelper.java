package com.game.featured;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.melverio.game.racingmoto.R;

/**
 * The featured-app helper. The featured-app service is an ad service and no featured app is known
 * here, so the exit dialog carries the icon it was given.
 */
public class FeaturedHelper {

	/**
	 * Interstitial shows every INTERVAL-th loaded ad.
	 */
	public static final int INTERVAL = 3;

	private static FeaturedHelper _instance;

	private Activity _activity;
	private int _icon;

	public static synchronized FeaturedHelper getInstance() {
		if (_instance == null) {
			_instance = new FeaturedHelper();
		}
		return _instance;
	}

	public void retrieveFeaturedInfo(Activity activity, int icon) {
		_activity = activity;
		_icon = icon;
	}

	/**
	 * Shows the exit dialog: quit finishes the activity, cancel closes the dialog. n would pick a
	 * featured app; with none known it is not used.
	 */
	public void showFeaturedDialogAtUIThread(int n) {
		final Activity activity = _activity;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(activity)
						.setIcon(_icon)
						.setTitle(R.string.app_name)
						.setMessage(R.string.featured_quit_message)
						.setPositiveButton(R.string.featured_quit, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								activity.finish();
							}
						})
						.setNegativeButton(android.R.string.cancel, null)
						.show();
			}
		});
	}
}
