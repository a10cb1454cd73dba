/*
 * Static analytics helper. init stores the sign key, app id and application context, restores the
 * highest level from the preference file, starts StatsRequestController, sends a pending referrer
 * channel once and asks AdidHelper for an ad id. Each reporting method builds a JSONObject with a
 * "method" name plus event fields and queues it on the controller with an observer that only logs
 * the reply or a failure. The calls share static state (context, current level, channel, login
 * flag, data version), so init must run before any method that touches _context or
 * PreferencesHelper. First-time flags are booleans in PreferencesHelper, while per-level play and
 * pass flags live in JalrotraStatsLevelFile, which is loaded before use and saved after.
 */
package com.jalrotra.stats;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalrotra.internal.AdidHelper;
import com.jalrotra.internal.AdidRetrievedObserver;
import com.jalrotra.internal.net.SimpleHttpObserver;
import com.jalrotra.internal.net.StatsRequestController;
import com.jalrotra.internal.utils.LogUtil;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so the class holds one shared state per process and is never
 * instantiated by its callers.
 */
public class JalrotraStatsUtil {	
	private static final String LOG_TAG = "JalrotraStatsUtil";
	
	/**
	 * Application context captured in init; the helpers that read preferences, package info or
	 * system services dereference it, so they throw if called before init.
	 */
	private static Context _context;
	/**
	 * Set only once the setup steps before it have succeeded, and checked first in init so a
	 * repeated call returns at once.
	 */
	private static boolean isInit = false;
	
	/**
	 * Null until the AdidHelper callback runs, the empty string if retrieval failed, otherwise the
	 * id that updateAdid posts.
	 */
	private static String sAdid = null;
	
	/**
	 * Separate preference file that caches the device id JSON text under PREFS_DEVICE_ID.
	 */
	private static final String PREFS_FILE = "uuid.xml";
    private static final String PREFS_DEVICE_ID = "did";
    
    /**
     * Preference file opened through PreferencesHelper in init; IS_FIRST and IS_FIRST_ITEM are
     * prefixes joined with a direction and an id to build per-resource first-time keys.
     */
    private static final String PREFS_SAVE_FILE = "JalrotraStats.xml";
    private static final String IS_FIRST = "is_first_";
    private static final String IS_FIRST_ITEM = "is_first_item_";
    
    private static final String HIGH_LEVEL = "high_level";
    private static final String IS_LOGIN = "is_login";
    private static final String IS_PAY = "is_pay";
    
    /**
     * Copied into most event requests; stays -1 until setDataVersion is called.
     */
    private static int dataVersion = -1;
    
    /**
     * Last channel value sent; login and updateChannel update it, and updateChannel compares
     * against it to skip repeats.
     */
    private static String currentChannel = "";
    private static boolean isLogin = false;
    /**
     * Highest level known: starts at 1, is raised in init from the stored HIGH_LEVEL and by
     * levelChange, and is never lowered here.
     */
    private static int currentLevel = 1;
    
    private static String signKey = null;
    private static String appId = null;
    
    /**
     * Assigned in init; firebaseLog dereferences it without a null check, so it depends on init
     * having run.
     */
    private static FirebaseAnalytics mFirebaseAnalytics; 
    
	/**
	 * Later calls are ignored once isInit is true, so a second call with a different key or id
	 * changes nothing.
	 */
	public static void init(Activity activity, String key, String id) {
		if (isInit) {
			return;
		}
		
		try {
			signKey = key;
			appId = id;
			
			_context = activity.getApplicationContext();
			
			// PreferencesHelper must be set up here before getIsFirst, getIsPay or levelChange use
			// it. Example: a stored high_level of 5 exceeds the starting 1, so currentLevel
			// becomes 5; the default 0 never raises it.
			PreferencesHelper.init(_context, PREFS_SAVE_FILE);
			int lastHighLevel = PreferencesHelper.getIntForKey(HIGH_LEVEL, 0);			
			if (lastHighLevel > currentLevel) {
				currentLevel = lastHighLevel;
			}
			
			StatsRequestController.getInstance().init();
			String referrerSource = JalrotraReferrerReceiver.getReferrer(_context);
			// A stored referrer is reported as the channel only once per install: setReferrerSent
			// runs after updateChannel has queued it, and updateChannel also records it in
			// currentChannel.
			if (referrerSource != null && referrerSource.length() > 0) {
				if (!JalrotraReferrerReceiver.getReferrerSent(_context)) {
					updateChannel(referrerSource);
					JalrotraReferrerReceiver.setReferrerSent(_context);
				}
			}
			
			// Obtain the FirebaseAnalytics instance.
			mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
			
			// Set before ad id retrieval starts, so an exception from retrieveAdid is only logged
			// and init still counts as done.
			isInit = true;
			
			// On failure the id becomes the empty string and nothing is sent; on success it is
			// stored first, because updateAdid reads sAdid rather than a parameter.
			AdidRetrievedObserver cb = new AdidRetrievedObserver() {
				@Override
				public void onAdidRetrieved(String adid, boolean retrieved) {
					
					if (retrieved == false) {
						
						sAdid = "";
						// 广告平台获取ADID 失败
						LogUtil.e(LOG_TAG, "retrieve adid failed");
						
					} else {
						
						sAdid = adid;
						// 广告平台获取ADID 成功
						 
						updateAdid();
					}
				}
			};
			
			AdidHelper.getInstance().retrieveAdid(cb, activity);
		} catch (Throwable tr) {
			// Any Throwable is caught; if it comes before isInit is set, the flag stays false and
			// a later init call runs the setup again.
			LogUtil.e(LOG_TAG, "init", tr);
		}		
	}	
	
	/**
	 * Posts whatever sAdid holds at call time; if it is still null, JSONObject.put drops the
	 * "adid" key from the request.
	 */
	public static void updateAdid() {
		try {
			JSONObject req = new JSONObject();
			req.put("method", "updateAdid_2");
			req.put("adid", sAdid);
			
			// The success flag is ignored; only a non-null response is treated as a reply, decoded
			// as UTF-8 and logged.
			StatsRequestController.getInstance().addRequest(req, new SimpleHttpObserver() {				
				@Override
				public void onAsyncHttpComplete(boolean success, byte[] response) {
					try {
						
						if (response != null) {
							String resp = new String(response, "UTF-8");
							LogUtil.i(LOG_TAG, "updateAdid response: " + resp);
						} else {
							LogUtil.i(LOG_TAG, "updateAdid post fail");
						}
						
					} catch (Throwable tr) {
						LogUtil.e(LOG_TAG, "updateAdid", tr);
					}
				}
			});
		} catch (JSONException e) {
			LogUtil.e(LOG_TAG, "updateAdid", e);
        }
	}
	
	public static void onDestroy() {
		
	}
	
	public static boolean isInited() {
		return isInit;
	}
	
	public static String getSignKey() {
		return signKey;
	}
	
	/**
	 * Replaces every space with "$" and every "#" with "^", and returns null for null input.
	 * Example: "Galaxy S#1" becomes "Galaxy$S^1". Ids, channel and model pass through it before
	 * being sent.
	 */
	private static String replaceSpecialStr(String str) {
		String result = null;
		
		try {
			if (str != null) {
				result = str.replace(" ", "$").replace("#", "^");
			}
		} catch (Throwable tr) {
			LogUtil.e(LOG_TAG, "replaceSpecialStr", tr);
        }
		
		return result;
	}
	
	private static String getPackageName() {
		return _context.getPackageName();
	}
	
	/**
	 * Reads the installed package's own versionCode; the fallback of 1 is kept only when the
	 * lookup throws NameNotFoundException.
	 */
	private static int getVersionCode() {
		String pName = getPackageName();
		int vcode = 1;

		try {
			PackageInfo pi = _context.getPackageManager().getPackageInfo(pName, 0);
			vcode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// Wrong package name, return 1
		}
		
		return vcode;
	}
	
	private static String getVersionName() {
		String pName = getPackageName();
		String vname = "";
		
		try {
			PackageInfo pi = _context.getPackageManager().getPackageInfo (pName, 0);
			vname = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Wrong package name, return ""
		}
		
		return vname;
	}
	
	/**
	 * On API 23 and later it calls Context.checkSelfPermission through reflection, and any
	 * exception yields false; below 23 it asks PackageManager whether the permission was granted
	 * to this package.
	 */
	private static boolean checkPermission(String permission) {
		boolean result = false;

		if(Build.VERSION.SDK_INT >= 23) {
			try {
				@SuppressWarnings("rawtypes")
				Class clazz = Class.forName("android.content.Context");
				@SuppressWarnings({"rawtypes", "unchecked"})
				Method method = clazz.getMethod("checkSelfPermission", String.class);
				int rest = (Integer) method.invoke(_context, permission);
				if (rest == PackageManager.PERMISSION_GRANTED) {
					result = true;
				} else {
					result = false;
				}
			} catch (Exception e) {
				result = false;
			}
		} else {
			PackageManager pm = _context.getPackageManager();
			if (pm.checkPermission(permission, _context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * Returns the cached JSON text (not a bare id) after passing it through replaceSpecialStr. On
	 * the first call it builds {"mac":…, "device_id":…}, commits it under "did" and returns it. If
	 * an exception is thrown, it returns null and stores nothing, so the next call tries again.
	 */
	public static String getDeviceId() {
		String result = null;
		
		SharedPreferences sharedPrefs = _context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		String id = sharedPrefs.getString(PREFS_DEVICE_ID, null);
		if (id != null) {
			result = replaceSpecialStr(id);
		} else {
			try {
				JSONObject json = new JSONObject();
	            TelephonyManager tm = (TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE);
	            String device_id = null;
	            // The telephony id is read only when READ_PHONE_STATE is granted; otherwise
	            // device_id stays null and the fallbacks below fill it.
	            if (checkPermission(Manifest.permission.READ_PHONE_STATE)) {
	            	device_id = tm.getDeviceId();
	            }
	            
	            String mac = null;
	            WifiManager wifiManager = (WifiManager) _context.getSystemService(Context.WIFI_SERVICE);
	            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
	            if (wifiInfo.getMacAddress() != null) {
	            	mac = wifiInfo.getMacAddress();
	            }
	            // A null MAC makes JSONObject.put drop the "mac" key instead of storing a null.
	            json.put("mac", mac);
	            
		        if (TextUtils.isEmpty(device_id)) {
		        	device_id = Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID);
		        }
		        
		        // Last fallback in the chain (telephony id, then ANDROID_ID): an empty value or
		        // this one fixed value is replaced with a random UUID.
		        if (TextUtils.isEmpty(device_id) || "9774d56d682e549c".equals(device_id)) {
		        	device_id = UUID.randomUUID().toString();
		        }
		        
		        json.put("device_id", device_id);
		        
		        String object = json.toString();
		        
				// commit writes synchronously, so later calls and later launches read the same
				// stored id instead of generating a new one.
				sharedPrefs.edit().putString(PREFS_DEVICE_ID, object).commit();
				
				result = replaceSpecialStr(object);
			} catch (Exception e) {
				LogUtil.e(LOG_TAG, "getDeviceId", e);
			}
		}
		
		return result;
	}
	
	/**
	 * A null referrer passes through replaceSpecialStr as null, which lets login skip the
	 * "channel" field.
	 */
	private static String getChannel() {
		String referrerSource = JalrotraReferrerReceiver.getReferrer(_context);
		return replaceSpecialStr(referrerSource);
	}
	
	/**
	 * Sanitizes Build.MODEL, then URL-encodes it. Example: "Pixel 7" becomes "Pixel$7", then
	 * "Pixel%247". Any exception, including URLEncoder receiving null for a null model, leaves
	 * "WRONG_MODEL".
	 */
	private static String getModel() {
		String model = Build.MODEL;
		String result = "WRONG_MODEL";
		
		try {
			result = URLEncoder.encode(replaceSpecialStr(model), "UTF-8");
		} catch (Exception e) { }
		
		return result;
	}
	
	/**
	 * Builds the common identity fields. Because it calls getDeviceId, the first call may generate
	 * and persist the device id. A null appId is left out by put, and a JSONException stops
	 * filling but still returns the partial object.
	 */
	public static JSONObject getBaseObj() {
		JSONObject base = new JSONObject();
		
		try {
			base.put("game", getPackageName());
			base.put("deviceid", getDeviceId());
			base.put("app_id", appId);
			base.put("version_code", getVersionCode());
		} catch (JSONException e) {
			LogUtil.e(LOG_TAG, "getBaseObj", e);
		}
		
		return base;
	}
	
	/**
	 * Reading also writes: the first call for a key returns 1 and stores true, and every later
	 * call returns 0. Calling it twice for one event would therefore report that event as not
	 * first.
	 */
	private static int getIsFirst(String key) {
		int result = 0;
		
		boolean isExist = PreferencesHelper.getBoolForKey(key, false);
		if (!isExist) {
			result = 1;
			PreferencesHelper.setBoolForKey(key, true);
		}
		
		return result;
	}
	
	/**
	 * Returns -1 when setIsPay has never run, which callers use to omit the "pay" field; otherwise
	 * 0 or 1.
	 */
	private static int getIsPay(String key) {
		return PreferencesHelper.getIntForKey(key, -1);
	}
	
	public static void setIsPay(boolean value) {
		if (value) {
			PreferencesHelper.setIntForKey(IS_PAY, 1);
		} else {
			PreferencesHelper.setIntForKey(IS_PAY, 0);
		}
	}
	
	/**
	 * Queued at most once per process. is_first uses the IS_LOGIN key, so it is 1 only on the
	 * first login after install. isLogin is set only after the request is queued, so a
	 * JSONException leaves it false and a later call retries.
	 */
	public static void login() {
		if (!isLogin) {
			try {
				JSONObject req = new JSONObject();
				req.put("method", "login_2");
				
				String channel = getChannel();
				if (channel != null) {
					req.put("channel", channel);
					// Recording the channel here means a later updateChannel with the same value
					// sends nothing.
					currentChannel = channel;
				}
				req.put("level", currentLevel);
				req.put("version_name", getVersionName());
				
				req.put("model", getModel());
				req.put("os_version", android.os.Build.VERSION.SDK_INT);
				
				int isFirst = getIsFirst(IS_LOGIN);
				req.put("is_first", isFirst);

				// Example: after pay has run, getIsPay returns 1 and the request carries pay=1;
				// before any setIsPay call it returns -1 and the field is absent.
				int isPay = getIsPay(IS_PAY);			
				if (isPay >= 0) {
					req.put("pay", isPay);
				}			
				
				StatsRequestController.getInstance().addRequest(req, new SimpleHttpObserver() {				
					@Override
					public void onAsyncHttpComplete(boolean success, byte[] response) {
						
						try {
							
							if (response != null) {
								String resp = new String(response, "UTF-8");
								LogUtil.i(LOG_TAG, "login response: " + resp);					
							} else {
								LogUtil.i(LOG_TAG, "login post fail");
							}
							
						} catch (Throwable tr) {
							LogUtil.e(LOG_TAG, "login", tr);
						}
					}
				});
				
				isLogin = true;
			} catch (JSONException e) {
				LogUtil.e(LOG_TAG, "login", e);
			}
		}		
	}
	
	/**
	 * The sanitized value is compared with the last one sent. Example: "google play" becomes
	 * "google$play" and is sent; calling again with the same string finds it equal and does
	 * nothing. currentChannel changes only after the request is queued.
	 */
	public static void updateChannel(String channel) {
		String result = replaceSpecialStr(channel);
		if (!TextUtils.equals(currentChannel, result)) {
		
			try {
				JSONObject req = new JSONObject();
				req.put("method", "updateChannel_2");
				req.put("channel", result);
				req.put("model", getModel());
				req.put("os_version", android.os.Build.VERSION.SDK_INT);
				
				StatsRequestController.getInstance().addRequest(req, new SimpleHttpObserver() {				
					@Override
					public void onAsyncHttpComplete(boolean success, byte[] response) {
						
						try {
							
							if (response != null) {
								String resp = new String(response, "UTF-8");
								LogUtil.i(LOG_TAG, "updateChannel response: " + resp);					
							} else {
								LogUtil.i(LOG_TAG, "updateChannel post fail");
							}
							
						} catch (Throwable tr) {
							LogUtil.e(LOG_TAG, "updateChannel", tr);
						}
					}
				});
				
				currentChannel = result;
			} catch (JSONException e) {
				LogUtil.e(LOG_TAG, "updateChannel", e);
			}
		
		}		
	}
	
	/**
	 * Order and product ids are sanitized, the price is sent as given, and the current level goes
	 * out as stage_id. setIsPay(true) runs before queuing, so later login and levelChange requests
	 * carry pay=1 whatever this request's outcome.
	 */
	public static void pay(String orderid, String productId, int price) {
		
		try {
			JSONObject req = new JSONObject();
			req.put("method", "pay_2");
			req.put("orderid", replaceSpecialStr(orderid));
			req.put("product_id", replaceSpecialStr(productId));
			req.put("time", System.currentTimeMillis());
			req.put("stage_id", currentLevel);
			req.put("channel", getChannel());
			req.put("price", price);
			req.put("data_version", dataVersion);
			
			setIsPay(true);
			
			StatsRequestController.getInstance().addRequest(req, new SimpleHttpObserver() {				
				@Override
				public void onAsyncHttpComplete(boolean success, byte[] response) {
					
					try {
						
						if (response != null) {
							String resp = new String(response, "UTF-8");
							LogUtil.i(LOG_TAG, "pay response: " + resp);					
						} else {
							LogUtil.i(LOG_TAG, "pay post fail");
						}
						
					} catch (Throwable tr) {
						LogUtil.e(LOG_TAG, "pay", tr);
					}
				}
			});
		} catch (JSONException e) {
			LogUtil.e(LOG_TAG, "pay", e);
		}
		
	}
	
	/**
	 * The passed code encodes result and item use: a win without an item is 1, a win with an item
	 * is 2, a loss with an item is 3, and a loss without one is 0. isNormal selects which flag set
	 * JalrotraStatsLevelFile uses.
	 */
	public static void levelEnd(int level, boolean isNormal, boolean isWin, int playTime, boolean isUsedItem) {
		try {
			// Loading first makes the first-play and first-pass checks read the persisted flags
			// rather than stale memory.
			JalrotraStatsLevelFile.loadData(_context);
			
			JSONObject req = new JSONObject();
			req.put("method", "stage_2");
			req.put("stage_id", level);
			
			int passed = 0;
			if (isWin) {
				passed = 1;
				if (isUsedItem) {
					passed = 2;
				}
			} else {
				if (isUsedItem) {
					passed = 3;
				}
			}
			
			req.put("passed", passed);
			
			int isFirst = JalrotraStatsLevelFile.getIsFirstPlay(level, isNormal);
			int isFirstPass = 0;
			// The first-pass flag is queried only on a win, so a loss never uses up the first-pass
			// report for that level.
			if (isWin) {
				isFirstPass = JalrotraStatsLevelFile.getIsFirstPass(level, isNormal);
			}
			
			req.put("first_play", isFirst);
			req.put("first_pass", isFirstPass);
			
			req.put("play_time", playTime);
			req.put("data_version", dataVersion);
			
			StatsRequestController.getInstance().addRequest(req, new SimpleHttpObserver() {				
				@Override
				public void onAsyncHttpComplete(boolean success, byte[] response) {
					
					try {
						
						if (response != null) {
							String resp = new String(response, "UTF-8");
							LogUtil.i(LOG_TAG, "levelEnd response: " + resp);					
						} else {
							LogUtil.i(LOG_TAG, "levelEnd post fail");
						}
						
					} catch (Throwable tr) {
						LogUtil.e(LOG_TAG, "levelEnd", tr);
					}
				}
			});
			
			// Persists the flags touched above; if a JSONException is thrown earlier, this save is
			// skipped.
			JalrotraStatsLevelFile.saveData(_context);
		} catch (JSONException e) {
			LogUtil.e(LOG_TAG, "levelEnd", e);
		}		
	}
	
	public static void itemUse(int level, int itemId, int num) {
		
		try {
			JSONObject req = new JSONObject();
			req.put("method", "item_used_2");
			req.put("stage_id", level);
			req.put("data_version", dataVersion);
			req.put("item_id", itemId);
			req.put("count", num);
			
			
			// Example: itemId 7 gives the key "is_first_item_use_7", kept apart from the "get_"
			// key in itemGet.
			int isFirst = getIsFirst(IS_FIRST_ITEM + "use_" + itemId);
			
			req.put("is_first", isFirst);
						
			StatsRequestController.getInstance().addRequest(req, new SimpleHttpObserver() {				
				@Override
				public void onAsyncHttpComplete(boolean success, byte[] response) {
					
					try {
						
						if (response != null) {
							String resp = new String(response, "UTF-8");
							LogUtil.i(LOG_TAG, "itemUsed response: " + resp);					
						} else {
							LogUtil.i(LOG_TAG, "itemUsed post fail");
						}
						
					} catch (Throwable tr) {
						LogUtil.e(LOG_TAG, "itemUsed", tr);
					}
				}
			});
		} catch (JSONException e) {
			LogUtil.e(LOG_TAG, "itemUsed", e);
		}
		
	}
	
	
	public static void itemGet(int level, int itemId, int num, int source) {
	
		try {
			JSONObject req = new JSONObject();
			req.put("method", "item_get_2");
			req.put("stage_id", level);
			req.put("data_version", dataVersion);
			req.put("item_id", itemId);
			req.put("count", num);
			req.put("via", source);
			
			// Example: itemId 7 gives "is_first_item_get_7", so the first pickup and the first use
			// are tracked separately.
			int isFirst = getIsFirst(IS_FIRST_ITEM + "get_" + itemId);
			
			req.put("is_first", isFirst);		
						
			StatsRequestController.getInstance().addRequest(req, new SimpleHttpObserver() {				
				@Override
				public void onAsyncHttpComplete(boolean success, byte[] response) {
					
					try {
						
						if (response != null) {
							String resp = new String(response, "UTF-8");
							LogUtil.i(LOG_TAG, "itemGet response: " + resp);					
						} else {
							LogUtil.i(LOG_TAG, "itemGet post fail");
						}
						
					} catch (Throwable tr) {
						LogUtil.e(LOG_TAG, "itemGet", tr);
					}
					
				}
			});
		} catch (JSONException e) {
			LogUtil.e(LOG_TAG, "itemGet", e);
		}
	
	}
	
	/**
	 * The sign of quantity selects the event. A positive value is a gain; zero or negative is a
	 * use sent with its absolute value. Example: -30 sends resource_used_2 with count 30 and key
	 * "is_first_use_<id>". Negating Integer.MIN_VALUE overflows and stays negative.
	 */
	public static void currencyChange(int level, int currencyId, int quantity, int source) {
		
		try {
			JSONObject req = new JSONObject();
			String stype = "get_";
			if (quantity > 0) {
				req.put("method", "resource_get_2");
			} else {
				stype = "use_";
				req.put("method", "resource_used_2");
				quantity = -quantity;
			}
			req.put("stage_id", level);
			req.put("data_version", dataVersion);
			req.put("resource_id", currencyId);
			req.put("count", quantity);
			req.put("via", source);
			
			int isFirst = getIsFirst(IS_FIRST + stype + currencyId);
			
			req.put("is_first", isFirst);		
						
			StatsRequestController.getInstance().addRequest(req, new SimpleHttpObserver() {				
				@Override
				public void onAsyncHttpComplete(boolean success, byte[] response) {
					
					try {
						
						if (response != null) {
							String resp = new String(response, "UTF-8");
							LogUtil.i(LOG_TAG, "currencyChange response: " + resp);					
						} else {
							LogUtil.i(LOG_TAG, "currencyChange post fail");
						}
						
					} catch (Throwable tr) {
						LogUtil.e(LOG_TAG, "currencyChange", tr);
					}
					
				}
			});
		} catch (JSONException e) {
			LogUtil.e(LOG_TAG, "currencyChange", e);
		}
	}
	
	/**
	 * A positive level makes this a stage event carrying stage_id; zero or negative sends the
	 * common variant without it.
	 */
	public static void customEvent(int level, int category, int eventValue) {
		
		try {
			JSONObject req = new JSONObject();
			
			if (level > 0) {
				req.put("method", "stage_event_count_2");
				req.put("stage_id", level);
			} else {
				req.put("method", "common_event_count_2");
			}
			
			req.put("category", category);
			req.put("event_value", eventValue);
			
			req.put("data_version", dataVersion);
			
			// Read back into a final local so the anonymous observer can log under the chosen
			// method name.
			final String methodStr = req.getString("method");
						
			StatsRequestController.getInstance().addRequest(req, new SimpleHttpObserver() {				
				@Override
				public void onAsyncHttpComplete(boolean success, byte[] response) {
					
					try {
						
						if (response != null) {
							String resp = new String(response, "UTF-8");
							LogUtil.i(LOG_TAG, methodStr + " response: " + resp);					
						} else {
							LogUtil.i(LOG_TAG, methodStr + " post fail");
						}
						
					} catch (Throwable tr) {
						LogUtil.e(LOG_TAG, methodStr, tr);
					}
					
				}
			});
		} catch (JSONException e) {
			LogUtil.e(LOG_TAG, "event_count_2", e);
		}
	}
	
	/**
	 * Same stage/common split as the three-argument form, but adds "action" and uses the
	 * *_number_2 methods.
	 */
	public static void customEvent(int level, int category, int action, int eventValue) {
		
		try {
			JSONObject req = new JSONObject();
			
			if (level > 0) {
				req.put("method", "stage_event_number_2");
				req.put("stage_id", level);
			} else {
				req.put("method", "common_event_number_2");
			}
			
			req.put("category", category);
			req.put("action", action);
			req.put("event_value", eventValue);
			req.put("data_version", dataVersion);
			
			final String methodStr = req.getString("method");
						
			StatsRequestController.getInstance().addRequest(req, new SimpleHttpObserver() {				
				@Override
				public void onAsyncHttpComplete(boolean success, byte[] response) {
					
					try {
						
						if (response != null) {
							String resp = new String(response, "UTF-8");
							LogUtil.i(LOG_TAG, methodStr + " response: " + resp);					
						} else {
							LogUtil.i(LOG_TAG, methodStr + " post fail");
						}
						
					} catch (Throwable tr) {
						LogUtil.e(LOG_TAG, methodStr, tr);
					}
					
				}
			});
		} catch (JSONException e) {
			LogUtil.e(LOG_TAG, "numberEvent", e);
		}		
	}
	
	public static void customEventArray(int level, List<Map.Entry<Integer, Integer>> arrayList) {
		// Each entry is sent as its own request, with the key as category and the value as event value.
		int length = arrayList.size();
		
		for (int i = 0; i < length; i++) {
			Map.Entry<Integer, Integer> curEn = arrayList.get(i);
			
			customEvent(level, curEn.getKey(), curEn.getValue());
		}
	}
	
	/**
	 * Sends the level's cumulative time as given, without touching currentLevel or any stored
	 * flag.
	 */
	public static void reachLevelTotalTime(int level, int totalTime) {
		try {
			JSONObject req = new JSONObject();
			req.put("method", "stage_total_time_2");
			req.put("stage_id", level);
			req.put("total_time", totalTime);
			req.put("data_version", dataVersion);
			
			StatsRequestController.getInstance().addRequest(req, new SimpleHttpObserver() {				
				@Override
				public void onAsyncHttpComplete(boolean success, byte[] response) {
					
					try {
						
						if (response != null) {
							String resp = new String(response, "UTF-8");
							LogUtil.i(LOG_TAG, "totalTime response: " + resp);					
						} else {
							LogUtil.i(LOG_TAG, "totalTime post fail");
						}
						
					} catch (Throwable tr) {
						LogUtil.e(LOG_TAG, "totalTime", tr);
					}
					
				}
			});
		} catch (JSONException e) {
			LogUtil.e(LOG_TAG, "totalTime", e);
		}		
	}
	
	/**
	 * Reports only upward moves. Example: with currentLevel 5, level 5 or 3 sends nothing; 6
	 * sends, stores high_level 6 and sets currentLevel. Both updates happen only after queuing, so
	 * a JSONException leaves them unchanged.
	 */
	public static void levelChange(int level) {
		try {
			if (level > currentLevel) {
				
				JSONObject req = new JSONObject();
				req.put("method", "level_change_2");
				req.put("level", level);
				
				int isPay = getIsPay(IS_PAY);			
				if (isPay >= 0) {
					req.put("pay", isPay);
				}	
				
				StatsRequestController.getInstance().addRequest(req, new SimpleHttpObserver() {				
					@Override
					public void onAsyncHttpComplete(boolean success, byte[] response) {
						
						try {
							
							if (response != null) {
								String resp = new String(response, "UTF-8");
								LogUtil.i(LOG_TAG, "levelChange response: " + resp);					
							} else {
								LogUtil.i(LOG_TAG, "levelChange post fail");
							}
							
						} catch (Throwable tr) {
							LogUtil.e(LOG_TAG, "levelChange", tr);
						}
					}
				});
				
				PreferencesHelper.setIntForKey(HIGH_LEVEL, level);
				currentLevel = level;
			}
		} catch (JSONException e) {
			LogUtil.e(LOG_TAG, "levelChange", e);
		}
	}
	
	/**
	 * Allowed only while the level file reports no normal max level after loading; otherwise it
	 * just logs. It reports the level through levelChange, then marks levels 1 to level-1 as
	 * passed in normal mode, so later wins there report first_pass 0. Example: level 4 marks
	 * levels 1, 2 and 3.
	 */
	public static void setCurrentLevel(int level) {
		JalrotraStatsLevelFile.loadData(_context);
		
		if (JalrotraStatsLevelFile.getNormalMaxLevel() > 0) {
			LogUtil.i(LOG_TAG, "setCurrentLevel can not set twice");
		} else {
			
			levelChange(level);
			
			for (int i = 1; i < level; i++) {
				JalrotraStatsLevelFile.getIsFirstPass(i, true);
			}
			
			JalrotraStatsLevelFile.saveData(_context);
			
		}		
	}
	
	public static void setDataVersion(int version) {
		dataVersion = version;
	}
	
	public static int getDataVersion() {
		return dataVersion;
	}
	
	/**
	 * Prefixes the name with "Jalrotra_" before logging to Firebase; it needs init first because
	 * mFirebaseAnalytics is set only there.
	 */
	public static void firebaseLog(String name, Bundle params) {
		String keyName = "Jalrotra_" + name;		
		mFirebaseAnalytics.logEvent(keyName, params);
	}
	
}
