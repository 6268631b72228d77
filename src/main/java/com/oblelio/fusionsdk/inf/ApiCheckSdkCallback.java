/*
 * Receives the SDK check answer as one untyped Map.
 */
package com.oblelio.fusionsdk.inf;

import java.util.Map;

/**
 * SDK鉴权请求回调接口
 */
public interface ApiCheckSdkCallback {

	void onCheckSdkCallback(Map ret);
}
