/*
 * Helpers for external storage: checking that it is mounted, resolving a relative path under its
 * root, creating a directory there and writing bytes to a file. Each operation except path
 * resolution checks the mount state first, and does nothing or reports false when storage is not
 * mounted.
 */
package com.jalrotra.internal.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class SdCardUtil {

    /**
     * log tag
     */
    private static final String LOG_TAG = "SdCardUtil";

    private SdCardUtil() {
    }

    public static boolean mkdir(final String prjPath) {
        boolean isSuccess = false;
        if (isSdCardAvailable()) {
            String imgDirPath = getFullpathFromRelativePath(prjPath);
            File imgDirFile = new File(imgDirPath);
            // An existing directory counts as success; mkdirs also creates any missing parent
            // directories.
            if (imgDirFile.exists() && imgDirFile.isDirectory()) {
                isSuccess = true;
            } else {
                isSuccess = imgDirFile.mkdirs();
                if (!isSuccess) {
                    LogUtil.i(LOG_TAG, "create img dir failed");
                }
            }
        }
        return isSuccess;
    }

    public static String getFullpathFromRelativePath(final String prjPath) {
        File sdCard = Environment.getExternalStorageDirectory();
        // Example: a root of /sdcard and "app/img" give /sdcard/app/img; separators in the
        // relative path are not cleaned up.
        return sdCard + "/" + prjPath;
    }

    public static boolean isSdCardAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static void saveFile(final byte[] byteArr, final String targetPath) {
        if (SdCardUtil.isSdCardAvailable()) {
            File targetFeaturedImgFile = new File(targetPath);
            // An existing file is left as it is, so this never overwrites. After a failed write,
            // the partial file is deleted.
            if (!targetFeaturedImgFile.exists()) {
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(targetFeaturedImgFile);
                    fos.write(byteArr);
                    fos.close();
                } catch (Throwable e) {
                    LogUtil.w(LOG_TAG, "save featured img failed", e);
                    targetFeaturedImgFile.delete();
                } finally {
                    IOUtil.closeQuiet(fos);
                }
            }
        }
    }

}
