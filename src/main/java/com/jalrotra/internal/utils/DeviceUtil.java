/*
 * Gathers identifiers for the running device and app into a DeviceInfo value. getDeviceInfo fills
 * every field in one pass and reuses PackageUtil for the package list.
 */
package com.jalrotra.internal.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.List;

public class DeviceUtil {

	/**
	 * Plain holder whose fields are set only by getDeviceInfo; the getters return the stored
	 * references as they are.
	 */
	public static class DeviceInfo {
		protected String imei;

		protected String androidId;

		protected List<String> installedPackages;

		protected String packageName;

		/**
		 * @return the androidId
		 */
		public String getAndroidId() {
			return androidId;
		}

		/**
		 * @return the imei
		 */
		public String getImei() {
			return imei;
		}

		/**
		 * @return the installedPackages
		 */
		public List<String> getInstalledPackages() {
			return installedPackages;
		}

		/**
		 * @return the packageName
		 */
		public String getPackageName() {
			return packageName;
		}
	}

	private DeviceUtil() {
	}

	public static DeviceInfo getDeviceInfo(Context context) {
		DeviceInfo deviceInfo = new DeviceInfo();
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		deviceInfo.androidId = Settings.System.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);

		deviceInfo.imei = tm.getDeviceId();
		// A device with no telephony ID reports null here, so the Android ID is put in its place
		// to keep imei filled.
		if (deviceInfo.imei == null) {
			deviceInfo.imei = deviceInfo.androidId;
		}

		deviceInfo.installedPackages = PackageUtil.getInstalledPackageNames(context);
		deviceInfo.packageName = context.getPackageName();

		return deviceInfo;
	}

	public static String getMyPackageName(Context context) {
		return context.getPackageName();
	}

}
