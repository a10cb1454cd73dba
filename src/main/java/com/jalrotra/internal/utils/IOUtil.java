package com.jalrotra.internal.utils;

import java.io.Closeable;

public class IOUtil {

    private IOUtil() {
    }

    /**
     * Closes the stream, if any, and ignores a failure to close.
     */
    public static void closeQuiet(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable t) {
            }
        }
    }
}
