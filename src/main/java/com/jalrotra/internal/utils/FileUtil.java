/*
 * Writes and opens files in the app's private internal storage, logging failures instead of
 * throwing them.
 */
package com.jalrotra.internal.utils;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

	private static String LOG_TAG = "FileUtil";

	public static void writeFile(Context context, String fileName, byte[] content) {
		FileOutputStream fos = null;
		try {
			fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			// A write failure is only logged, and the finally block still flushes and closes the
			// stream whenever it was opened.
			fos.write(content);
		} catch (Throwable e) {
			LogUtil.e(LOG_TAG, "writeFile", e);
		} finally {
			if (null != fos) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
					LogUtil.e(LOG_TAG, "writeFile", e);
				}
			}
		}
	}

	public static FileInputStream readFile(Context context, String fileName) {
		FileInputStream fis = null;
		try {
			// Returns null when the file is absent or cannot be opened; the caller owns any
			// returned stream and must close it.
			fis = context.openFileInput(fileName);
		} catch (FileNotFoundException e) {
			LogUtil.i(LOG_TAG, fileName + " not exists!");
		} catch (Throwable e) {
			LogUtil.e(LOG_TAG, "read file", e);
		}
		return fis;
	}

}
