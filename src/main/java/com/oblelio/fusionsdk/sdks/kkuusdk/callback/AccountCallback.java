/*
 * Receives the result map of an account request; the UI-package implementations relay it to the UI
 * thread.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.callback;

import java.util.Map;

/**
 * 账号服务请求结果回调
 */
public interface AccountCallback {
    void handleResult(Map result);
}
