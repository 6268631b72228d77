/*
 * Runs on the looper it is built with. For each message it unpacks the URL and parameters from the
 * Bundle and passes them to HttpClient.send with the callback and the request code.
 */
package com.oblelio.fusionsdk.request;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.oblelio.fusionsdk.inf.JyRequestCallback;
import com.oblelio.fusionsdk.util.LoadingDialogHelper;

/**
 * 请求句柄处理
 */

public final class RequestHandler extends Handler {
    public RequestHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle data = msg.getData();
        // The key is spelled parames and must match RequestThread's putString. A missing key
        // yields null.
        String params = data.getString(
                "parames");
        String url = data.getString("url_key");

        HttpClient.send(url, (JyRequestCallback) msg.obj, msg.what,
                params);

        if (msg.arg2 == 1) {
            LoadingDialogHelper.getInstance().dismissLoadingDialog();
        }
    }
}
