/*
 * Each method only appends its name and arguments to calls and reports nothing, unlike the real
 * tracking library, which sends these events.
 */
package com.reyun.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Reyun tracking (com.reyun.sdk.ReYunTrack, not served): records each call as
 * "method arg1 arg2 ...", in order.
 */
public class ReYunTrack {

	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	private static void record(String method, Object... args) {
		StringBuilder sb = new StringBuilder(method);
		for (Object arg : args) {
			sb.append(' ').append(arg);
		}
		calls.add(sb.toString());
	}

	public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
		record("initWithKeyAndChannelId", appKey, channelId);
	}

	public static void exitSdk() {
		record("exitSdk");
	}

	public static void setLoginSuccessBusiness(String accountId) {
		record("setLoginSuccessBusiness", accountId);
	}

	public static void setRegisterWithAccountID(String accountId) {
		record("setRegisterWithAccountID", accountId);
	}

	public static void setPaymentStart(String transactionId, String paymentType, String currencyType, float currencyAmount) {
		record("setPaymentStart", transactionId, paymentType, currencyType, currencyAmount);
	}

	public static void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount) {
		record("setPayment", transactionId, paymentType, currencyType, currencyAmount);
	}
}
