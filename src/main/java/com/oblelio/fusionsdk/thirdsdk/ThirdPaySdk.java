/*
 * Contract that a third-party payment integration fulfils: start a payment for one order and one
 * role from an activity.
 */
package com.oblelio.fusionsdk.thirdsdk;

import android.app.Activity;

import com.oblelio.fusionsdk.entity.FsOrderInfo;
import com.oblelio.fusionsdk.entity.GameRoleInfo;

/**
 * 第三方支付接口
 */
public interface ThirdPaySdk {

    void pay(Activity activity, FsOrderInfo fsOrderInfo, GameRoleInfo gameRoleInfo);
}
