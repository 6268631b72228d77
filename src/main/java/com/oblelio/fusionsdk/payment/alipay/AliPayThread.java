/*
 * Runs the Alipay pay task off the caller's thread. It loads the class from AliPay's name parts
 * and constructs it with PaymentDispatcher.currentActivity. It then invokes the task's pay method
 * with the signed order string and posts the returned string to AliPay.handler as message 1.
 */
package com.oblelio.fusionsdk.payment.alipay;

import android.app.Activity;
import android.os.Message;

import com.oblelio.fusionsdk.payment.PaymentDispatcher;
import com.oblelio.fusionsdk.util.JyLog;
import com.oblelio.fusionsdk.util.JyUtil;

import java.lang.reflect.Constructor;

final class AliPayThread extends Thread {
    final String payOrder;
    final AliPay owner;

    AliPayThread(AliPay aliPay, String orderInfo) {
        owner = aliPay;
        payOrder = orderInfo;
    }

    @Override
    public final void run() {
        try {
            StringBuilder  sb = new StringBuilder();
            // Each name part is logged as it is appended.
            for(String classNamePart: AliPay.classNameParts) {
                sb.append(classNamePart);
                JyLog.i(classNamePart);
            }
            Class<?> cls = Class.forName(sb.toString());
            Constructor<?> constructor = cls.getConstructor(Activity.class);
            Object obj = constructor.newInstance(PaymentDispatcher.currentActivity);
            // The returned value becomes msg.obj, which AliPayHandler reads as the result string.
            String result = (String) JyUtil.reflectInvoke(obj, "pay", payOrder);
            JyLog.i("ali result = " + result);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            AliPay.handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            // No answer from the pay task: the handler reports the payment as failed.
            AliPay.handler.obtainMessage(1).sendToTarget();
        }
    }
}
