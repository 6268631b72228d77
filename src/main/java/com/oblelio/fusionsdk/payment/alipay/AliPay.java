/*
 * Builds and signs an Alipay order string and hands it to a background AliPayThread, which calls
 * the pay task by reflection and posts its result to the shared static handler.
 * isAliNativeAvailable checks that the same class can be loaded and constructed with
 * PaymentDispatcher.currentActivity.
 */
package com.oblelio.fusionsdk.payment.alipay;

import android.app.Activity;
import android.os.Handler;

import com.oblelio.fusionsdk.payment.PaymentDispatcher;
import com.oblelio.fusionsdk.util.JyLog;

import java.lang.reflect.Constructor;
import java.net.URLEncoder;

public final class AliPay {
    /**
     * Joined in order to form the class name loaded by reflection, both here and in AliPayThread.
     */
    static final String[] classNameParts = {"com.al", "ipa", "y.sdk.ap", "p.P", "ayTask"};
    /**
     * Created when the class is initialised; Handler's no-argument constructor binds it to the
     * Looper of that thread, which must have one.
     */
    static final Handler handler = new AliPayHandler();

    public static boolean isAliNativeAvailable() {
        boolean canUse = true;
        try {
            StringBuilder sb = new StringBuilder();
            for (String classNamePart : classNameParts) {
                sb.append(classNamePart);
            }
            // A missing class, a missing Activity constructor or a failing constructor throws, and
            // the method returns false.
            Class<?> cls = Class.forName(sb.toString());
            Constructor<?> constructor = cls.getConstructor(Activity.class);
            // Uses PaymentDispatcher.currentActivity, so setCurrentActivity must have been called
            // for the task to get an activity.
            Object obj = constructor.newInstance(PaymentDispatcher.currentActivity);
            if (obj == null) {
                canUse = false;
            }
        } catch (Exception e) {

            JyLog.i("isCanUseAliNative = false , " + e.getMessage());

            canUse = false;
        }

        JyLog.i("isCanUseAliNative = " + canUse);

        return canUse;
    }

    public void pay(String subject, String body, String price, String notifyUrl, String outTradeNo,
                    String partner, String sellerId, String myPrivateKey) {
        try {
            // Builds key="value" pairs joined by &; only notify_url is URL-encoded, and the other
            // values go in as given.
            StringBuilder sb = new StringBuilder()
                    .append("partner=\"").append(partner)
                    .append("\"&out_trade_no=\"").append(outTradeNo)
                    .append("\"&subject=\"").append(subject)
                    .append("\"&body=\"").append(body)
                    .append("\"&total_fee=\"").append(price)
                    .append("\"&notify_url=\"").append(URLEncoder.encode(notifyUrl, "UTF-8"))
                    .append("\"&service=\"mobile.securitypay.pay")
                    .append("\"&_input_charset=\"UTF-8")
                    .append("\"&payment_type=\"1")
                    .append("\"&seller_id=\"").append(sellerId).append("\"&it_b_pay=\"1m")
                    .append("\"");
            String info = new String(sb);
            // The unsigned string is signed with the given key, and the signature is URL-encoded
            // before it is appended.
            String encode = URLEncoder.encode(SignUtil.sign(info, myPrivateKey), "UTF-8");

            final String payInfo = info + "&sign=\"" + encode + "\"&sign_type=\"RSA\"";
            // The pay call runs on a new thread, and its result comes back through handler.
            new AliPayThread(this, payInfo).start();
        } catch (Exception ex) {
            JyLog.e(ex.getMessage(), ex);

            ex.printStackTrace();
            // The order could not be signed: the handler reports the payment as failed.
            handler.obtainMessage(1).sendToTarget();

        }
    }
}
