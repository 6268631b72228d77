/*
 * Receives the activation answer map, which ActivationRequest passes on even when it is null.
 */
package com.oblelio.fusionsdk.inf;

import java.util.Map;

/**
 * 激活请求回调接口
 */
public interface ApiSendActivationCallback {

	void onSendActivationCallback(Map ret);
}
