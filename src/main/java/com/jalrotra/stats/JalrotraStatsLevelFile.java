/*
 * Tracks whether each level has been played and passed for the first time, and stores that in a
 * small binary file. Normal levels live in levelByte at index levelId - 1, and special levels live
 * in a map. getIsFirstPlay and getIsFirstPass return 1 only when a level first reaches that state,
 * and they mark the data dirty. saveData writes the file only while dirty. loadData should run
 * before the queries, because it creates the special-level map they use.
 */
package com.jalrotra.stats;

import android.content.Context;

import com.jalrotra.internal.utils.FileUtil;
import com.jalrotra.internal.utils.IOUtil;
import com.jalrotra.internal.utils.LogUtil;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

public class JalrotraStatsLevelFile  {
	private static final String LEVEL_DATA_FILE = "StatsLevelSave.dat";
	private static byte[] levelByte = new byte[3000];
	private static Map<Integer, Integer> specialLevelMap = null;
	private static int normalMaxLevel = 0;
	private static boolean isDirty = false;
	private static boolean isLoad = false;
	private static String LOG_TAG = "JalrotraStatsLevelFile";

	/**
	 * Reads the first count bytes as an unsigned big-endian integer. For example, {0,0,1,2} with
	 * count 4 gives 258, and count 1 gives a value from 0 to 255.
	 */
	private static int byteToInt(byte[] b, int count) {
		int n = 0;
		for (int i = 0; i < count; i++) {
			n <<= 8;
			n |= b[i] & 0xff;
		}
		return n;
	}

	public static int getNormalMaxLevel() {
		return normalMaxLevel;
	}

	public static void loadData(Context _context) {
		if (!isLoad) {
			// Kept across retries, so special levels recorded before the first save stay.
			if (specialLevelMap == null) {
				specialLevelMap = new HashMap<Integer, Integer>();
			}
			FileInputStream fis = FileUtil.readFile(_context, LEVEL_DATA_FILE);
			try {
				// Only files longer than the 9-byte header are parsed. Otherwise isLoad stays
				// false, so a later call tries again.
				if (fis != null && fis.available() > 9) {
					DataInputStream dis = new DataInputStream(fis);
					byte[] versionBuf = new byte[1];
					// The version byte is read but not checked.
					dis.read(versionBuf, 0, 1);
					byte[] tempBuf = new byte[4];
					dis.read(tempBuf, 0, 4);
					normalMaxLevel = byteToInt(tempBuf, 4);
					dis.read(tempBuf, 0, 4);
					int specialLevelCount = byteToInt(tempBuf, 4);

					// One status byte per normal level follows: 0 means unplayed, 1 played and 3
					// passed, as set by getIsFirstLevelData.
					dis.read(levelByte, 0, normalMaxLevel);
					for (int i = 0; i < specialLevelCount; i++) {
						byte[] levelBuf = new byte[4];
						dis.read(levelBuf, 0, 4);
						int levelId = byteToInt(levelBuf, 4);
						dis.read(levelBuf, 0, 1);
						specialLevelMap.put(levelId, byteToInt(levelBuf, 1));
					}
					isLoad = true;
				} else {
					LogUtil.i(LOG_TAG, "file not exist or error!!");
				}
			} catch (Throwable t) {
				LogUtil.e(LOG_TAG, "loadData", t);
			} finally {
				IOUtil.closeQuiet(fis);
			}
		}
	}

	public static void saveData(Context _context) {
		if (isDirty) {
			try {
				int specialSize = specialLevelMap.size();
				// version byte, normal level count, special level count, one byte per normal level, then id (4 bytes) + value (1 byte) per special level
				final int dataSize = normalMaxLevel + 1 + 4 + 4 + specialSize * 5;
				// For example, normalMaxLevel 2 with one special level gives 2 + 1 + 4 + 4 + 5 =
				// 16 bytes.
				byte[] dataBuf = new byte[dataSize];
				int cursor = 0;
				dataBuf[cursor++] = 0x01;
				for (int i = 0; i < 4; ++i) {
					dataBuf[cursor++] = (byte) ((normalMaxLevel >> (8 * (3 - i))) & 0xFF);
				}

				for (int i = 0; i < 4; ++i) {
					dataBuf[cursor++] = (byte) (specialSize >> (8 * (3 - i)) & 0xFF);
				}

				for (int i = 0; i < normalMaxLevel; ++i) {
					dataBuf[cursor++] = levelByte[i];
				}
				for (int curKey : specialLevelMap.keySet()) {
					for (int i = 0; i < 4; ++i) {
						dataBuf[cursor++] = (byte) (curKey >> (8 * (3 - i)) & 0xFF);
					}
					int curValue = specialLevelMap.get(curKey);
					// Only the low byte of each value is written, which holds the stored codes 1
					// and 3.
					dataBuf[cursor++] = (byte) (curValue & 0xFF);
				}
				FileUtil.writeFile(_context, LEVEL_DATA_FILE, dataBuf);

			} catch (Throwable t) {
				LogUtil.e(LOG_TAG, "saveData", t);
			}
		}
	}

	private static int getIsFirstLevelData(int levelId, boolean isNormalLevel, boolean isPass) {
		try {
			// Played (1) ranks below passed (3), so a pass also counts as a play. After a first
			// pass, getIsFirstPlay returns 0 for that level.
			int desInt = isPass ? 3 : 1;
			if (isNormalLevel) {
				// Raising normalMaxLevel zero-fills the newly covered slots, so those levels start
				// unplayed. For example, going from 2 to 5 clears indices 2 to 4.
				if (normalMaxLevel < levelId) {
					for (int index = normalMaxLevel; index < levelId; index++) {
						levelByte[index] = 0;
					}
					normalMaxLevel = levelId;
				}

				int digit = levelByte[levelId - 1] & 0xFF;
				if (digit >= desInt) {
					return 0;
				} else {
					isDirty = true;
					levelByte[levelId - 1] = (byte) desInt;
					return 1;
				}
			} else {
				// Special levels are keyed by id and follow the same 1/3 ranking.
				if (specialLevelMap.get(levelId) != null) {
					int cur = specialLevelMap.get(levelId);
					if (cur >= desInt) {
						return 0;
					}
				}
				isDirty = true;
				specialLevelMap.put(levelId, desInt);
				return 1;
			}
		} catch (Throwable t) {
			LogUtil.e(LOG_TAG, "getIsFirstLevelData", t);
		}
		// Reached only after an exception, such as levelId 0 or a map that loadData has not yet
		// created. In that case the level is reported as "not first".
		return 0;
	}

	public static int getIsFirstPlay(int levelId, boolean isNormalLevel) {
		return getIsFirstLevelData(levelId, isNormalLevel, false);
	}

	public static int getIsFirstPass(int levelId, boolean isNormalLevel) {
		return getIsFirstLevelData(levelId, isNormalLevel, true);
	}
}
