// Stand-in for the PingStart ad SDK: PingStartSDK; initialisation is accepted.
package com.pingstart.adsdk;

import android.content.Context;

public class PingStartSDK {

	public static void initializeSdk(Context context, String publisherId) {
	}
}
