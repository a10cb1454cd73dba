/*
 * Decodes a Bitmap from a path or a File. It returns null instead of throwing when storage is not
 * mounted, the file is missing or it cannot be opened. The path variant checks the mount state
 * through SdCardUtil, then hands off to the File variant, which always closes its stream.
 */
package com.jalrotra.internal.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class BitmapUtil {

    /**
     * log TAG
     */
    private static final String LOG_TAG = "BitmapUtil";

    private BitmapUtil() {
    }

    public static Bitmap getBitmapFromPath(final String imgPath) {
        Bitmap img = null;

        if (SdCardUtil.isSdCardAvailable()) {
            File imgFile = new File(imgPath);
            img = getBitmapFromFile(imgFile);
        }

        return img;
    }

    public static Bitmap getBitmapFromFile(final File imgFile) {
        Bitmap img = null;
        if (imgFile != null && imgFile.exists()) {
            FileInputStream imgFis = null;
            try {
                imgFis = new FileInputStream(imgFile);
                // The result is also null when the bytes are not a decodable image.
                img = BitmapFactory.decodeStream(imgFis);
            } catch (FileNotFoundException ex) {
                LogUtil.w(LOG_TAG, "decode bitmap from local file failed", ex);
            } finally {
                IOUtil.closeQuiet(imgFis);
            }
        }

        return img;
    }
}
