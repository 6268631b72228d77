/*
 * Receives the order answer map; PayRequest calls it only with a non-null map.
 */
package com.oblelio.fusionsdk.inf;

import java.util.Map;

/**
 * 充值下单请求回调接口
 */
public interface ApiPayRequestCallback {

	void onPayRequestCallback(Map map);
}
