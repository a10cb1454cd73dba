// Stand-in for Google Play services ads-identifier: AdvertisingIdClient; one random id per process.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.util.UUID;

public class AdvertisingIdClient {

	private static final Info INFO = new Info(UUID.randomUUID().toString());

	public static Info getAdvertisingIdInfo(Context context) {
		return INFO;
	}

	public static class Info {

		private final String _id;

		Info(String id) {
			_id = id;
		}

		public String getId() {
			return _id;
		}
	}
}
