/*
 * Holds one background thread named work, created by the first getInstance call. Its
 * RequestHandler takes request messages, so the HTTP calls run off the caller's thread.
 */
package com.oblelio.fusionsdk.request;

import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;

import com.oblelio.fusionsdk.inf.JyRequestCallback;

/**
 * 请求线程
 */

public final class RequestThread extends HandlerThread {

    private static RequestThread instance;
    private final int sentinel = -1;
    private RequestHandler handler;

    private RequestThread(String name) {
        super(name);
    }

    public static RequestThread getInstance() {
        synchronized (RequestThread.class) {
            if (instance == null) {
                instance = new RequestThread("work");
                // start must come before getLooper, which waits for the started thread's looper
                // and gives null for a thread that was never started.
                instance.start();
                instance.handler = new RequestHandler(instance.getLooper());
            }
            return instance;
        }
    }

    public final void request(String url, String param, JyRequestCallback jyRequestCallback, int requestCode) {
        if (handler == null) {
            this.handler = new RequestHandler(getInstance().getLooper());
        }

        Message msg = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putString("parames", param);
        bundle.putString("url_key", url);
        msg.setData(bundle);
        msg.what = requestCode;
        msg.obj = jyRequestCallback;
        // arg2 controls the loading dialog: RequestHandler dismisses it only when arg2 is 1, and
        // this sends -1.
        msg.arg2 = sentinel;
        handler.sendMessage(msg);
    }
}
