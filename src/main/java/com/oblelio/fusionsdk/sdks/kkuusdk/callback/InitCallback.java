/*
 * Notified when initialization finishes; ActivityInitCallback then opens the SDK activity.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.callback;

/**
 * KKUU SDK初始化完成回调
 */
public interface InitCallback {
    void onInitFinished();
}
