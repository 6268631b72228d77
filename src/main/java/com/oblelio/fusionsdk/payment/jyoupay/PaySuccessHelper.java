/*
 * Closes all payment activities registered with ActivityTracker.
 */
package com.oblelio.fusionsdk.payment.jyoupay;

/**
 * 支付页面到达成功地址后：关闭所有支付页面
 */
final class PaySuccessHelper {
	static void onSuccess() {
		ActivityTracker.finishAll();
	}
}
