/*
 * Base class for the account requests. getDataJson builds the body as a TwoDecimalJsonObject
 * holding a "req_time" timestamp, then lets the subclass add its own fields through fillParams.
 * Every API reply is handed whole to the AccountCallback through handleResult; fsCode and tip are
 * not checked here. A user-cancelled network error is only logged, so the callback hears nothing
 * in that case.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.api;

import android.app.Activity;

import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.inf.ApiRequestCallback;
import com.oblelio.fusionsdk.sdks.kkuusdk.callback.AccountCallback;
import com.oblelio.fusionsdk.util.JyLog;
import com.oblelio.fusionsdk.util.JyUtil;
import com.oblelio.fusionsdk.util.TwoDecimalJsonObject;

import java.util.Map;

import org.json.JSONException;

public abstract class AccountRequest extends ApiRequestCallback {
    /**
     * Receives every reply. It must be non-null, or onApiRequestCallback throws.
     */
    private AccountCallback callback;

    public AccountRequest(Activity parentActivity,
                                AccountCallback accountCallback) {
        super(parentActivity);
        this.callback = accountCallback;
    }

    public AccountRequest(Activity parentActivity, String tip,
                                AccountCallback accountCallback) {
        super(parentActivity, tip);
        this.callback = accountCallback;
    }

    @Override
    public TwoDecimalJsonObject getDataJson(FsInitParams initParams) throws JSONException {
        // req_time is put before fillParams runs, so a subclass that puts the same key would
        // replace it.
        TwoDecimalJsonObject json = new TwoDecimalJsonObject();
        // 请求时间
        json.put("req_time", JyUtil.now());
        // 填充参数
        fillParams(initParams, json);
        return json;
    }

    /**
     * 填充参数
     */
    public abstract void fillParams(FsInitParams initParams, TwoDecimalJsonObject json) throws JSONException;

    @Override
    public void onApiRequestCallback(int fsCode, String tip, Map retBody) {
        callback.handleResult(retBody);
    }

    @Override
    public void onNetworkErrCancelCallback() {
        JyLog.e("玩家取消了网络操作");
    }

}
