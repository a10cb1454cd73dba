/*
 * Builds a full-screen dialog that cannot be cancelled. It holds a centred 300 by 328 dp panel
 * with a background image, a divider line, cancel and confirm buttons and a prompt text, each
 * placed by dp margins from the panel's top left. Call init with an activity first, then show with
 * the ad view, which is moved from any earlier parent into the panel. setDialogListener supplies
 * the receiver for button clicks and the back key. close takes the ad view out and dismisses the
 * dialog, so the same view can go into a later dialog.
 */
package com.jalrotra.ad.nativeAds;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.NativeExpressAdView;
import com.jalrotra.internal.utils.ResUtil;
import com.jalrotra.layout.SizeUtil;

public class NativeDialog {
	/**
	 * Design size of the panel in dp; every child offset is measured against it. For example, the
	 * buttons start 287 dp from the top and are 36 dp tall, so they end at 323, inside 328.
	 */
	private static final int DIALOG_DESIGN_WIDTH = 300;
	private static final int DIALOG_DESIGN_HEIGHT = 328;

	private Activity _activity;
	private RelativeLayout _rootView;
	private RelativeLayout _dialogView;
	private Dialog _dialog;
	private NativeExpressAdView _adView;
	private ImageView _backImg;
	private ImageView _lineImg;
	private Button _cancelBtn;
	private Button _confirmBtn;
	private TextView _quitText;
	private NativeAdsListner _listener;
	/**
	 * Static, so all instances share it. -1 means not yet shown. init resets it, so a new dialog
	 * ignores back until its own show runs.
	 */
	private static long showTime = -1;
	private static String LOG_TAG = NativeDialog.class.getSimpleName();

	public View getRootView(){
		return _rootView;
	}

	/**
	 * With a null activity nothing is built and _dialog stays unset.
	 */
	public void init(Activity activity){
		_activity = activity;
		if(_activity != null){
			showTime = -1;
			_dialog = new Dialog(_activity);
			_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			// Back and outside touches do not dismiss the dialog by themselves; back is handled by
			// the key listener below.
			_dialog.setCancelable(false);
			initRootView();	      
			// The root fills the window, so the panel can be centred in it.
			_dialog.addContentView(_rootView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			initDialogView();
			_dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event){
					boolean result = false;
					long curTime = System.currentTimeMillis();
					// Back counts only after show and more than 1000 ms later. A press at 800 ms
					// returns false; one at 1500 ms reports cancel and returns true to consume it.
					// Only ACTION_DOWN acts, so a press reports once, not also on key up.
					if (showTime >= 0 && curTime - showTime > 1000) {
						com.jalrotra.internal.utils.LogUtil.d(LOG_TAG, "" + (curTime - showTime));
						if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
							_listener.onCancelClicked();
							result = true;
						}
					}
					return result;
				}
			});
		}
	}

	private void initRootView(){
		_rootView = new RelativeLayout(_activity);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		_rootView.setLayoutParams(params);
	}

	private void initDialogView(){
		// Any Throwable while building is logged. Views added before it stay, later ones are never
		// made, and init still goes on.
		try {
			_dialogView = new RelativeLayout(_activity);
			_rootView.addView(_dialogView);
			RelativeLayout.LayoutParams dialogParams = new RelativeLayout.LayoutParams(SizeUtil.dp2px(_activity, DIALOG_DESIGN_WIDTH), SizeUtil.dp2px(_activity, DIALOG_DESIGN_HEIGHT));
			dialogParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			_dialogView.setLayoutParams(dialogParams);

			_backImg = new ImageView(_activity);
			_dialogView.addView(_backImg);
			int backResId = ResUtil.getResourceIdByName(_activity.getPackageName(), "drawable", "jalrotra_native_dialog_bg");
			_backImg.setBackgroundResource(backResId);
			// The image reuses the panel's params, so it is 300 by 328 dp and centred in the
			// same-sized panel.
			_backImg.setLayoutParams(dialogParams);

			_lineImg = new ImageView(_activity);
			_dialogView.addView(_lineImg);
			int colorResId = ResUtil.getResourceIdByName(_activity.getPackageName(), "color", "jalrotra_native_line_color");
			int lineColor = _activity.getResources().getColor(colorResId);
			_lineImg.setBackgroundColor(lineColor);
			// The height is 2 raw pixels, not dp. The top margin places the line at 281 dp.
			RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(SizeUtil.dp2px(_activity, DIALOG_DESIGN_WIDTH), 2);
			lineParams.setMargins(SizeUtil.dp2px(_activity, 0), SizeUtil.dp2px(_activity, 281), 0, 0);
			_lineImg.setLayoutParams(lineParams);

			_cancelBtn = new Button(_activity);
			int cancelTextResId = ResUtil.getResourceIdByName(_activity.getPackageName(), "string", "jalrotra_native_cancel_text");
			_cancelBtn.setText(cancelTextResId);
			int textColorResId = ResUtil.getResourceIdByName(_activity.getPackageName(), "color", "jalrotra_native_btn_text_color");
			int textColor = _activity.getResources().getColor(textColorResId);
			_cancelBtn.setTextColor(textColor);
      
			int btnBackResId = ResUtil.getResourceIdByName(_activity.getPackageName(), "drawable", "jalrotra_native_btn_selector");
			
			_cancelBtn.setBackgroundResource(btnBackResId);
			_dialogView.addView(_cancelBtn);
			_cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
			// Buttons are 60 by 36 dp. Confirm starts at 168 dp and ends at 228, leaving 6 dp
			// before cancel, which runs from 234 to 294 within the 300 dp width.
			RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(SizeUtil.dp2px(_activity, 60), SizeUtil.dp2px(_activity, 36));
			cancelParams.setMargins(SizeUtil.dp2px(_activity, 234), SizeUtil.dp2px(_activity, 287), 0, 0);
			_cancelBtn.setLayoutParams(cancelParams);

			_cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The buttons only forward clicks; closing is left to the listener.
					if(_listener != null){
						_listener.onCancelClicked();
					}
				}
			});
      
			_confirmBtn = new Button(_activity);
			int confirmTextResId = ResUtil.getResourceIdByName(_activity.getPackageName(), "string", "jalrotra_native_confirm_text");
			_confirmBtn.setText(confirmTextResId);
			_confirmBtn.setTextColor(textColor);
			_confirmBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
			_dialogView.addView(_confirmBtn);
			_confirmBtn.setBackgroundResource(btnBackResId);
			RelativeLayout.LayoutParams confirmParams = new RelativeLayout.LayoutParams(SizeUtil.dp2px(_activity, 60), SizeUtil.dp2px(_activity, 36));
			confirmParams.setMargins(SizeUtil.dp2px(_activity, 168), SizeUtil.dp2px(_activity, 287), 0, 0);
			_confirmBtn.setLayoutParams(confirmParams);
			_confirmBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(_listener != null){
						_listener.onConfirmClicked();
					}
				}
			});

			_quitText = new TextView(_activity);
			int quitColorResId = ResUtil.getResourceIdByName(_activity.getPackageName(), "color", "jalrotra_native_quit_text_color");
			_quitText.setTextColor(_activity.getResources().getColor(quitColorResId));
			_dialogView.addView(_quitText);
			// addView without params makes the RelativeLayout generate its own RelativeLayout
			// params, so this cast holds.
			RelativeLayout.LayoutParams quitParams = (RelativeLayout.LayoutParams)_quitText.getLayoutParams();
			quitParams.setMargins(SizeUtil.dp2px(_activity, 15), SizeUtil.dp2px(_activity, 297), 0, 0);
			_quitText.setLayoutParams(quitParams);
			_quitText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
			_quitText.setText("Quit the game?");
		} catch (Throwable tr) {
			com.jalrotra.internal.utils.LogUtil.e(LOG_TAG, "initDialogView error", tr);
		}
	}

	/**
	 * The ad view is taken out before dismissing, so it has no parent and can be added to a later
	 * dialog. After a dismissal, _dialog is null and this does nothing.
	 */
	public void close() {
		try {
			if(_dialog != null){
				_dialogView.removeView(_adView);
				_dialog.dismiss();
			}
		} catch (Throwable tr) {
			com.jalrotra.internal.utils.LogUtil.e(LOG_TAG, "close error", tr);
		}
	}
	
	public void setDialogListener(NativeAdsListner listener){
		_listener = listener;
	}
	
	/**
	 * Returns without showing if the activity is missing or finishing. Any other failure is logged
	 * and swallowed.
	 */
	public void show(NativeExpressAdView adView) {
		if ((_activity == null) || (_activity.isFinishing())) {
			return;
		}
		try {
			_adView = adView;
			// A view that still has a parent cannot be added again, so it is taken from its old
			// container first.
			if (_adView.getParent() != null) {
				((ViewGroup)_adView.getParent()).removeView(_adView);
			}
			_dialogView.addView(_adView);
			// The params come from the panel's addView, so they are RelativeLayout params. They
			// put the ad 5 dp below the panel's top.
			RelativeLayout.LayoutParams adViewParams = (RelativeLayout.LayoutParams)_adView.getLayoutParams();
			adViewParams.setMargins(SizeUtil.dp2px(_activity, 0), SizeUtil.dp2px(_activity, 5), 0, 0);
			_dialog.show();
			// The time is stamped after the dialog appears; the back key waits one second from
			// here.
			showTime = System.currentTimeMillis();
			_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Clearing _dialog here makes close after any dismissal a no-op.
					_dialog = null;
				}
			});
		} catch (Throwable tr) {
			com.jalrotra.internal.utils.LogUtil.e(LOG_TAG, "show error", tr);
		}
	}
  
	
}
