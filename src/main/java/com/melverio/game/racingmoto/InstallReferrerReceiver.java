package com.melverio.game.racingmoto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the install referrer broadcast to UMengHelper, which keeps its utm_source and utm_medium
 * as the channel passed to Umeng on resume.
 */
public class InstallReferrerReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		UMengHelper.onReceiveInstallReferrerIntent(context, intent);
	}
}
