/*
 * Turns the result of an Alipay call into listener callbacks on the handler's thread: a result
 * status of "9000" reports success and finishes the tracked payment activities, and anything else
 * reports failure with JYSDK_PAY_FAIL.
 */
package com.oblelio.fusionsdk.payment.alipay;

import android.os.Handler;
import android.os.Message;

import com.oblelio.fusionsdk.define.JySDKStateCode;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.fusionsdk.payment.jyoupay.ActivityTracker;
import com.oblelio.fusionsdk.util.LoadingProgressDialog;

final class AliPayHandler extends Handler {
    @Override
    public final void handleMessage(Message msg) {
        PayResult payResult = new PayResult((String) msg.obj);
        // The loading dialog is dismissed for every message, whatever its what value.
        LoadingProgressDialog.getInstance().disProgressDialog();
        switch (msg.what) {
            // AliPay and AliPayThread only send what 1; any other value does nothing beyond
            // closing the dialog.
            case 1:
                FsListener fsListener = FsLocalSaveHelper.getInstance().getFsListener();
                if ("9000".equals(payResult.getResultStatus())) {
                    if (fsListener != null) {
                        fsListener.onPaySuccess();
                    }
                    // Activities are finished even when no listener is set.
                    ActivityTracker.finishAll();
                } else {
                    if (fsListener != null) {
                        fsListener.onPayFailed(2, JySDKStateCode.JYSDK_PAY_FAIL, "支付失败");
                    }
                }
                break;
        }
    }
}
