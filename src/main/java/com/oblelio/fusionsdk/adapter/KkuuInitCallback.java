/*
 * Receives the end of kkuusdk initialization: onInitFinished shows a success tip on the stored
 * activity and then lets the adapter continue with afterInitSDK.
 */
package com.oblelio.fusionsdk.adapter;

import android.app.Activity;

import com.oblelio.fusionsdk.sdks.kkuusdk.callback.InitCallback;
import com.oblelio.fusionsdk.util.JyUtil;

/**
 * KKUU SDK初始化回调类
 */
final class KkuuInitCallback implements InitCallback {
    final SDKkkuuAdapter adapter;
    final Activity activity;

    KkuuInitCallback(SDKkkuuAdapter adapter, Activity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public final void onInitFinished() {
        JyUtil.showTip(this.activity, "初始化成功！");
        this.adapter.afterInitSDK();
    }
}
