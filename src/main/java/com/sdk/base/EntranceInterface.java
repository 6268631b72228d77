/*
 * Lists the operations the host drives: setup (init and doInit), login and logout, a payment that
 * carries every order and role field as text, role reporting, the exit and float views, and
 * forwarding of activity lifecycle and result events.
 */
package com.sdk.base;

import android.content.Context;
import android.content.Intent;

/**
 * What the game's Lua bridge (SDKInterface) drives; EntranceSDK implements it.
 */
public interface EntranceInterface {

    void init(Context context);

    boolean checkNeedLoginView();

    void doInit();

    void doLogin();

    void doLoginout();

    /**
     * Every payment value, amounts included, arrives as a string; any parsing is left to the
     * implementation.
     */
    void doPayment(String serverId, String serverName, String roleName,
                   String roleId, String roleLevel, String vipLevel, String balance, String family, String orderNo,
                   String subject, String productId, String desc, String amount, String detailId, String payStatusUrl, String extension);

    void notifyAttrRoleInfo(String status, String gameAreaId, String gameAreaName, String roleName,
                            String roleId, String roleLevel, String roleRank, String amount, String familyName, String extension);

    void doShowExitView();

    void showFloat(boolean visible);

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
