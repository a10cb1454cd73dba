// Stand-in for the Facebook SDK's ShareApi: accepts every share, reporting success on the main
// thread. Nothing is sent.
package com.facebook.share;

import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareContent;

public class ShareApi {
    public static void share(ShareContent content, final FacebookCallback<Sharer.Result> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(new Sharer.Result());
            }
        });
    }
}
