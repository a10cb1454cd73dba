package com.jalrotra.offerwall;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.jalrotra.internal.utils.LogUtil;

/**
 * Receives IronSource offerwall callbacks, forwards new credits to the credit listener and records
 * the availability state.
 */
public class SupersonicOfferwallListener implements OfferwallListener {
	private static String LOG_TAG = SupersonicOfferwallListener.class.getName();
	private boolean _hasOfferwallInited = false;
	private OfferwallCreditsListener _creditListener = null;

	/**
	 * The credit listener may be null; credits are then only logged and reported as not received.
	 */
	SupersonicOfferwallListener(OfferwallCreditsListener creditListener) {
		_creditListener = creditListener;
	}
	/**
	 * Logs the failure to get the offerwall credits.
	 * @param error - the error object
	 */
	@Override
	public void onGetOfferwallCreditsFailed(IronSourceError error) {
		try {
			LogUtil.e(LOG_TAG, "onGetOfferwallCreditsFail failed: " + error.getErrorMessage() + ", error code: " + error.getErrorCode());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Triggered when 1 or more credits added to the user balance.
	 * @param newCredits - the amount of credits the user was just
	 *                     rewarded, passed on to the credit listener
	 * @param totalCredits - the total amount of credits the user has
	 *                       from the Offerwall
	 * @param totalCreditsFlag - true if user has totalCredits
	 * @return true if a credit listener received the credits
	 */
	@Override
	public boolean onOfferwallAdCredited(final int newCredits, final int totalCredits, boolean totalCreditsFlag) {
		// Only the newly added credits are forwarded; totalCredits and totalCreditsFlag are
		// ignored.
		if (_creditListener != null) {
			_creditListener.onCreditsReceived(newCredits);
			// Returning true tells the SDK the credits were taken, false that they were not.
			return true;
		} else {
			LogUtil.w(LOG_TAG, "onOfferwallAdCredited does not set credit listener");
			return false;
		}
	}

	/**
	 * Called when the Offerwall is closed.
	 */
	@Override
	public void onOfferwallClosed() {
		try {
			LogUtil.i(LOG_TAG, "onOfferwallClosed");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Triggered when there is a change in the availability status of the Offerwall - availability == true means the Offerwall is available for the user
	 * @param available - availability status
	 */
	@Override
	public void onOfferwallAvailable(boolean available) {
		try {
			// Tracks the latest status, so it can go back to false after having been true.
			_hasOfferwallInited = available;
			LogUtil.i(LOG_TAG, "onOfferwallAvailable");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called each time the Offerwall is shown
	 */
	@Override
	public void onOfferwallOpened() {
		try {
			LogUtil.i(LOG_TAG, "onOfferwallOpened");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called when the Offerwall fails to show
	 * @param error - The error object
	 */
	@Override
	public void onOfferwallShowFailed(IronSourceError error) {
		try {
			LogUtil.e(LOG_TAG, "onOfferwallShowFail failed: " + error.getErrorMessage() + ", error code: " + error.getErrorCode());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reports the last availability flag, not whether IronSource finished initialising.
	 */
	public boolean hasOfferwallInited() {
		return _hasOfferwallInited;
	}
}
