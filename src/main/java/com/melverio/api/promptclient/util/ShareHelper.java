package com.melverio.api.promptclient.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Sends a message, and the file when one is given, through the system's share chooser.
 */
public class ShareHelper {

    public static void share(Activity activity, String message, String fileName) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.putExtra(Intent.EXTRA_TEXT, message);
        if (fileName != null) {
            send.setType("image/*");
            send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(fileName)));
        }
        else {
            send.setType("text/plain");
        }
        activity.startActivity(Intent.createChooser(send, "Share"));
    }
}
