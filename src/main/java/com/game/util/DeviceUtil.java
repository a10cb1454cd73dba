/*
 * Collects identifiers for the running device and app into a DeviceInfo holder: a telephony device
 * ID, the ANDROID_ID setting, the installed package names from PackageUtil, and the app's own
 * package name.
 */
package com.game.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.jalrotra.internal.utils.PackageUtil;

import java.util.List;

public class DeviceUtil {
	private DeviceUtil() {}
	
	/**
	 * getDeviceInfo fills this holder field by field, and the getters return whatever was stored,
	 * including the package list as PackageUtil returned it.
	 */
	public static class DeviceInfo {
		protected String imei;
		protected String androidId;
		protected String packageName;
		protected List<String> installedPackages;
		
		public String getAndroidId() {
			return androidId;
		}
		
		public String getImei() {
			return imei;
		}
		
		public List<String> getInstalledPackages() {
			return installedPackages;
		}
		
		public String getPackageName() {
			return packageName;
		}
	}
	
	public static DeviceInfo getDeviceInfo(Context context) {
		DeviceInfo deviceInfo = new DeviceInfo();
		// Any exception from the telephony lookup is printed and leaves imei null, which the
		// fallback below then covers.
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		    deviceInfo.imei =tm.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		deviceInfo.androidId = Settings.System.getString(context.getContentResolver(),
	            Settings.Secure.ANDROID_ID);
		
		// With no device ID, the Android ID stands in, so imei ends up null only when both lookups
		// gave null.
		if (deviceInfo.imei == null) {
			deviceInfo.imei = deviceInfo.androidId;
		}
		
		// 获取安装的应用程序列表
		deviceInfo.installedPackages = PackageUtil.getInstalledPackageNames(context);
		
		deviceInfo.packageName = context.getPackageName();
		
		return deviceInfo;
	}

	public static String getMyPackageName(Context context) {
		return context.getPackageName();
	}
}
