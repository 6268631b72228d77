/*
 * Two steps for a server call: requestFusion joins SdkUrlConfig.baseUrl with a path such as
 * ApiCodes.pay, and sendRequest builds the body from the saved init params and passes it to
 * RequestThread.
 */
package com.oblelio.fusionsdk.request;

import com.oblelio.fusionsdk.config.SdkUrlConfig;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.inf.ApiRequestCallback;
import com.oblelio.fusionsdk.util.JyLog;

import org.json.JSONException;

/**
 * 融合服务器及账号服务接口请求入口
 */
public final class FusionApi {

    /**
     * 请求融合服务器接口：SdkUrlConfig.baseUrl + 接口路径
     */
    public static void requestFusion(String code, ApiRequestCallback request, int type) {
        sendRequest(SdkUrlConfig.baseUrl + code, request, type);
    }

    /**
     * 以请求对象的Json数据为内容，交给请求线程POST到完整的url
     */
    public static void sendRequest(String url, ApiRequestCallback request, int type) {
        try {
            String params = request.getDataJson(FsLocalSaveHelper.getInstance().getFsInitParams()).toString();
            JyLog.i("sendRequest, type=" + type + ", url=" + url + ", params=" + params);
            RequestThread.getInstance().request(url, params, request, type);
        } catch (JSONException e) {
            // A body that fails to build is only logged; nothing reaches RequestThread, so the
            // request gets no answer from this call.
            JyLog.e("sendRequest," + e.getMessage(), e);
        }
    }
}
