/*
 * Handles the server's answer to a pay order request and routes it to one of three payment paths
 * or to the failure listener. A code of 0 means the order was placed: pay_args is taken either as
 * an AES-encrypted string that is decrypted, or as a JSON object, and then pay_type picks the
 * built-in payment screen (1), a third-party SDK (3) or the channel adapter (any other value).
 * Code 1018 may pass a re-login request to the adapter, and every other code goes to the
 * FsListener with the server's msg. The activity, pay parameters and role given to the constructor
 * are reused to build the order handed to the SDK or adapter.
 */
package com.oblelio.fusionsdk.payment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.oblelio.fusionsdk.adapter.AdapterFactory;
import com.oblelio.fusionsdk.adapter.IAdapter;
import com.oblelio.fusionsdk.entity.FsOrderInfo;
import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.inf.ApiPayRequestCallback;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.fusionsdk.payment.jyoupay.MainPaymentActivity;
import com.oblelio.fusionsdk.payment.jyoupay.params.AliPayParams;
import com.oblelio.fusionsdk.payment.jyoupay.params.AliPayWapParams;
import com.oblelio.fusionsdk.payment.jyoupay.params.HeePayH5Params;
import com.oblelio.fusionsdk.payment.jyoupay.params.HeePayParams;
import com.oblelio.fusionsdk.payment.jyoupay.params.SwiftPassParams;
import com.oblelio.fusionsdk.payment.jyoupay.params.YeePayParams;
import com.oblelio.fusionsdk.util.AesUtil;
import com.oblelio.fusionsdk.util.JyLog;
import com.oblelio.fusionsdk.util.ThirdSdkUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PaymentDispatcher.pay creates a new instance for each pay call and passes it to RequestManager
 * as the callback; its fields are only read after construction.
 */
final class PayResultCallback implements ApiPayRequestCallback {
    /**
     * Parameters the game passed to pay; FsOrderInfo takes its money, goods name, description,
     * cpExt, sandbox flag, gold rate and goods count from here.
     */
    final FsPayParams payParams;
    /**
     * Activity passed to ThirdSdkUtil and the adapter; the built-in payment screen is started from
     * PaymentDispatcher.currentActivity instead.
     */
    final Activity activity;
    /**
     * Role sent along with the order to the third-party SDK or the adapter.
     */
    final GameRoleInfo roleInfo;

    PayResultCallback(Activity activity, FsPayParams fsPayParams, GameRoleInfo gameRoleInfo) {
        this.activity = activity;
        this.payParams = fsPayParams;
        this.roleInfo = gameRoleInfo;
    }

    @Override
    public final void onPayRequestCallback(Map map) {
        int code;
        // A null map ends the call without any listener callback.
        if (map == null) {
            return;
        }
        // code, pay_type, enc_type and fs_bill_no are read straight from the map, and code selects
        // the branch below.
        code = ((Integer) map.get("code")).intValue();

        if (code == 0){ // 下单成功
            int payType;
            String payArgs;
            String encType;
            String fsBillNo;
            payType = ((Integer) map.get("pay_type")).intValue();
            encType = (String) map.get("enc_type");
            fsBillNo = (String) map.get("fs_bill_no");
            // Only the exact value "AES" selects decryption; a null, empty or any other enc_type
            // means pay_args holds a JSONObject.
            if (!TextUtils.isEmpty(encType)&&encType.equals("AES")){
                // 加密数据
                String aesKey = "AES_KEY_PLACEHOLDER"; // 加密秘钥
                String encryptStr = (String) map.get("pay_args");
                // The decrypted text is expected to be a JSON object string; an empty result is
                // caught by the check below.
                payArgs = AesUtil.decrypt(aesKey, encryptStr);

            } else{
                payArgs = ((JSONObject) map.get("pay_args")).toString(); // 非加密数据
            }

            try {
                // An empty pay_args cannot be parsed, so the failure is reported with the
                // placed-order code 0 and no payment is started.
                if (TextUtils.isEmpty(payArgs)) {
                    JyLog.e("onPayRequestCallback,api error,payArgs is empty");
                    FsListener fsListener = FsLocalSaveHelper.getInstance().getFsListener();
                    if (fsListener != null) {
                        fsListener.onPayFailed(2, code, "充值API参数不能为空！");
                    } else {
                        JyLog.e("afterPaySDKFailed，未设置SDK支付监听器,无法回调支付结果");
                    }
                    return;
                }
                // A malformed payArgs throws JSONException here, which the catch below reports to
                // the listener.
                JSONObject json = new JSONObject(payArgs);
                // Type 1: paydata is an array of entries, each tagged with a paytype that is
                // compared against the PaymentDispatcher type strings.
                if (1 == payType) { // 内置支付页面的pay_args
                    JSONArray jsonArray = json.optJSONArray("paydata");

                    // 封装支付参数到本地参数
                    AliPayParams aliPayParams = null;
                    YeePayParams yeePayParams = null;
                    HeePayParams heePayParams = null;
                    SwiftPassParams swiftPassParams = null;
                    AliPayWapParams aliPayWapParams = null;
                    HeePayH5Params heePayH5Params = null;
                    // A missing paydata array leaves all six parameter objects null, so the screen
                    // starts with at most the two WeChat flags.
                    if (jsonArray!=null){
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject job = jsonArray.optJSONObject(i);
                            // Entries with an unknown paytype are skipped, and a later entry with
                            // the same paytype replaces an earlier one; two alipay entries leave
                            // only the second in aliPayParams.
                            String payTypeStr = job.optString("paytype");
                            if (payTypeStr.equals(PaymentDispatcher.alipayType)) {
                                aliPayParams = new AliPayParams(job.optString("subject"), job.optString("body"), job.optString("rmb"), job.optString("notifyurl"), job.optString("outtradeNo"), job.optString("partner"), job.optString("sellerid"), job.optString("myprivateKey"));
                            } else if (payTypeStr.equals(PaymentDispatcher.yeepayType)) {
                                yeePayParams = new YeePayParams(job.optString("yeepayurl"), job.optString("yeepaysuccessurl"));
                            } else if (payTypeStr.equals(PaymentDispatcher.heepayType)) {
                                heePayParams = new HeePayParams(job.optString("heepayUrl"), job.optString("heepaysuccessUrl"));
                            } else if (payTypeStr.equals(PaymentDispatcher.swiftpassType)) {
                                swiftPassParams = new SwiftPassParams(job.optString("swiftpassPayXml"));
                            } else if (payTypeStr.equals(PaymentDispatcher.alipayWapType)) {
                                aliPayWapParams = new AliPayWapParams(job.optString("alipayWapUrl"), job.optString("alipaySuccessUrl"));
                            } else if (payTypeStr.equals(PaymentDispatcher.heepayH5Type)) {
                                // The H5 variant reads the same heepayUrl and heepaysuccessUrl
                                // keys as the plain heepay entry but is stored under separate
                                // extras.
                                heePayH5Params = new HeePayH5Params(job.optString("heepayUrl"), job.optString("heepaysuccessUrl"));
                            }
                        }
                    }

                    // 封装到Intent
                    String weixinPayType = json.optString("weixinPayType");
                    String isUseYeepWXPay = json.optString("is_weixin_yeepay");
                    // Extras are added only for entries found above and for non-empty flags, so
                    // the intent carries keys just for the methods this order includes.
                    Intent intent = new Intent();
                    if (aliPayParams != null) {
                        intent.putExtra("subject", aliPayParams.subject);
                        intent.putExtra("body", aliPayParams.body);
                        intent.putExtra("rmb", aliPayParams.rmb);
                        intent.putExtra("notifyUrl", aliPayParams.notifyUrl);
                        intent.putExtra("outTradeNo", aliPayParams.outTradeNo);
                        intent.putExtra("partner", aliPayParams.partner);
                        intent.putExtra("sellerID", aliPayParams.sellerId);
                        intent.putExtra("myPrivateKey", aliPayParams.myPrivateKey);
                    }

                    if (yeePayParams != null) {
                        intent.putExtra("myYeePayUrl", yeePayParams.url);
                        intent.putExtra("myYeePaySuccessUrl", yeePayParams.successUrl);
                    }
                    if (heePayParams != null) {
                        intent.putExtra("heePayUrl", heePayParams.url);
                        intent.putExtra("heePaySuccessUrl", heePayParams.successUrl);
                    }
                    if (swiftPassParams != null) {
                        intent.putExtra("swiftPassWXPayParams", swiftPassParams.payXml);
                    }
                    if (!TextUtils.isEmpty(weixinPayType)) {
                        intent.putExtra("weixinPayType", weixinPayType);
                    }
                    if (!TextUtils.isEmpty(isUseYeepWXPay)) {
                        intent.putExtra("isUseYeepWXPay", isUseYeepWXPay);
                    }
                    if (aliPayWapParams != null) {
                        intent.putExtra("alipayWapUrl", aliPayWapParams.url);
                        intent.putExtra("alipaySuccessUrl", aliPayWapParams.successUrl);
                    }
                    if (heePayH5Params != null) {
                        intent.putExtra("heePayH5Url", heePayH5Params.url);
                        intent.putExtra("heePayH5SuccessUrl", heePayH5Params.successUrl);
                    }

                    // The screen is started from PaymentDispatcher.currentActivity, not from the
                    // activity field, so setCurrentActivity must have been called before a type 1
                    // order arrives.
                    intent.setClass(PaymentDispatcher.currentActivity, MainPaymentActivity.class);
                    PaymentDispatcher.currentActivity.startActivity(intent);
                } else if (3 == payType) { // 第三方SDK的pay_args
                    JyLog.i("pay4ThirdSdk");
                    String fsNotifyUrl = json.optString("fs_notify_url");
                    JyLog.i("fsNotifyUrl=" + fsNotifyUrl);
                    JyLog.i("fsBillNo=" + fsBillNo);

                    // A non-empty fs_goods_id from the server overrides the game's goods id: with
                    // fs_goods_id "g2" and goodsId "g1" the order carries "g2", while a missing
                    // key gives "" and keeps "g1".
                    String fsGoodsIdTmp = json.optString("fs_goods_id");
                    String fsGoodsId = payParams.getGoodsId();
                    if (fsGoodsIdTmp != null && fsGoodsIdTmp.length() > 0) {
                        fsGoodsId = fsGoodsIdTmp;
                    }
                    // The order combines the game's parameters with the server's bill number and
                    // notify URL.
                    FsOrderInfo orderInfo = new FsOrderInfo(payParams.getPayMoney(), payParams.getGoodsName(),
                            payParams.getGoodsDesc(), fsGoodsId, fsBillNo, fsNotifyUrl);
                    orderInfo.setCpExt(payParams.getCpExt());
                    orderInfo.setIsSandbox(payParams.getIsSandbox());
                    orderInfo.setExchangeGoldRate(payParams.getExchangeGoldRate());
                    orderInfo.setGoodsCount(payParams.getGoodsCount());
                    ThirdSdkUtil.getInstance().pay3rdSdk(activity, orderInfo, roleInfo);
                } else{ // 渠道适配器的pay_args
                    JyLog.i("pay4Adapter");
                    IAdapter adapter = AdapterFactory.getAdapter();
                    // With no adapter configured this branch does nothing and no listener is
                    // called.
                    if (adapter != null) {
                        String fsNotifyUrl = json.optString("fs_notify_url");
                        JyLog.i("fsNotifyUrl=" + fsNotifyUrl);
                        JyLog.i("fsBillNo=" + fsBillNo);

                        String fsGoodsIdTmp = json.optString("fs_goods_id");
                        String fsGoodsId = payParams.getGoodsId();
                        if (fsGoodsIdTmp != null && fsGoodsIdTmp.length() > 0) {
                            fsGoodsId = fsGoodsIdTmp;
                        }
                        FsOrderInfo orderInfo = new FsOrderInfo(payParams.getPayMoney(), payParams.getGoodsName(),
                                payParams.getGoodsDesc(), fsGoodsId, fsBillNo, fsNotifyUrl);
                        orderInfo.setCpExt(payParams.getCpExt());
                        orderInfo.setIsSandbox(payParams.getIsSandbox());
                        orderInfo.setExchangeGoldRate(payParams.getExchangeGoldRate());
                        orderInfo.setGoodsCount(payParams.getGoodsCount());
                        adapter.pay(activity, orderInfo, roleInfo, json);
                    }
                }
            } catch (JSONException e) {
                JyLog.e("fusionSdkPay exception=" + e.getMessage(), e);
                FsListener fsListener = FsLocalSaveHelper.getInstance().getFsListener();
                if (fsListener != null) {
                    fsListener.onPayFailed(2, code, e.getMessage());
                } else {
                    JyLog.e("afterPaySDKFailed，未设置SDK支付监听器,无法回调支付结果");
                }
            }
        } else {
            // For 1018, pay_args is read as a JSONObject: need_relogin 1 hands the adapter an
            // empty order and role together with pay_args, and any other value reports the
            // server's msg.
            if (code == 1018) { // 需要重新登录
                try {
                    // A missing or non-object pay_args throws here and falls into the catch below,
                    // which reports the exception message with code 1018.
                    JSONObject jo = (JSONObject) map.get("pay_args");
                    // The copy through its string form gives the adapter a new JSONObject rather
                    // than the map's instance.
                    JSONObject json = new JSONObject(jo.toString());
                    int needReLogin = json.optInt("need_relogin");
                    if (needReLogin == 1) {
                        IAdapter adapter = AdapterFactory.getAdapter();
                        if (adapter != null) {
                            // The order and role are empty; the only data the adapter gets here is
                            // the pay_args JSON carrying need_relogin.
                            FsOrderInfo fsOrderInfo = new FsOrderInfo();
                            GameRoleInfo gameRoleInfo = new GameRoleInfo();
                            adapter.pay(activity, fsOrderInfo, gameRoleInfo, json);
                        }
                    } else {
                        FsListener fsListener = FsLocalSaveHelper.getInstance().getFsListener();
                        if (fsListener != null) {
                            fsListener.onPayFailed(2, code, (String) map.get("msg"));
                        } else {
                            JyLog.e("afterPaySDKFailed，未设置SDK支付监听器,无法回调支付结果");
                        }
                    }
                } catch (Exception e) {
                    JyLog.e(e.getMessage());
                    FsListener fsListener = FsLocalSaveHelper.getInstance().getFsListener();
                    if (fsListener != null) {
                        fsListener.onPayFailed(2, code, e.getMessage());
                    } else {
                        JyLog.e("afterPaySDKFailed，未设置SDK支付监听器,无法回调支付结果");
                    }
                }
            } else {
                // Every other non-zero code is forwarded with that code and the server's msg,
                // which may be null.
                FsListener fsListener = FsLocalSaveHelper.getInstance().getFsListener();
                if (fsListener != null) {
                    fsListener.onPayFailed(2, code, (String) map.get("msg"));
                } else {
                    JyLog.e("afterPaySDKFailed，未设置SDK支付监听器,无法回调支付结果");
                }
            }
        }

    }
}
