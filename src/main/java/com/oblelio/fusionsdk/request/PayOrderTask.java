/*
 * Waits retryDelay milliseconds, adds one to the manager's orderRetryCount, then resubmits the pay
 * result query with the same order data.
 */
package com.oblelio.fusionsdk.request;

import android.app.Activity;

import com.oblelio.fusionsdk.entity.FsOrderInfo;
import com.oblelio.fusionsdk.util.JyLog;

/**
 * 充值结果未到账时，等待片刻后重新查询，并计入orderRetryCount
 */
final class PayOrderTask implements Runnable {
    /**
     * 两次查询之间的等待时间（毫秒）
     */
    static final long retryDelay = 1000;
    final RequestManager manager;
    final Activity activity;
    final String platformName;
    final FsOrderInfo info;
    final String payToken;

    PayOrderTask(RequestManager manager, Activity activity, String platformName, FsOrderInfo info, String payToken) {
        this.manager = manager;
        this.activity = activity;
        this.platformName = platformName;
        this.info = info;
        this.payToken = payToken;
    }

    @Override
    public final void run() {
        try {
            // An interrupt only shortens the 1000 ms wait and is logged; the count still rises and
            // the query is still sent.
            Thread.sleep(retryDelay);
        } catch (InterruptedException e) {
            JyLog.w(e.getMessage(), e);
        }
        // Incremented before submitting, so the next body's retry_count already includes this
        // attempt.
        manager.orderRetryCount++;
        manager.submitPayOrder(activity, platformName, info, payToken);
    }
}
