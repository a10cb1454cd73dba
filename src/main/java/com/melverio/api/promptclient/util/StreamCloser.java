package com.melverio.api.promptclient.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes a stream that may be null, ignoring a failure to close.
 */
public class StreamCloser {

    public static void close(Closeable stream) {
        if (stream == null)
            return;
        try {
            stream.close();
        }
        catch (IOException e) {
        }
    }
}
