/*
 * Static bridge between the Lua side and the active EntranceInterface. Each request is posted to a
 * main-thread Handler and run there on the entrance stored by setEntrance. Each result goes back
 * the same way and is delivered by SDKCallLuaUtil.call under a callback name such as onInit or
 * onLogin with a string code. setEntrance must run before posted tasks execute, since they call
 * the entrance directly. The ysdk login and the exit dialog are reached by reflection, so a
 * missing class or method only prints a stack trace.
 */
package com.sdk.luaadapter;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sdk.base.EntranceInterface;

import java.lang.reflect.InvocationTargetException;

public class SDKInterface {
    /**
     * Read when each posted task runs, not when it is posted.
     */
    private static EntranceInterface _entrance;

    /**
     * Public flag read by doInit; nothing here sets it, and when true doInit reports success
     * without initializing again.
     */
    public static boolean _isInit = false;
    /**
     * Bound to the main Looper, so every posted Runnable runs on the UI thread in posting order.
     */
    private final static Handler mHandler = new Handler(Looper.getMainLooper());

    public static void setEntrance(EntranceInterface sdk) {
        _entrance = sdk;
    }

    public static boolean checkNeedLoginView() {
        // Unlike the other requests, runs on the caller's thread and returns the entrance's answer
        // synchronously.
        return _entrance.checkNeedLoginView();
    }

    public static void callBackInMainThread(final String callback, final String code, final String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Name, code and message pass through unchanged, e.g. onLogin(-1, msg) becomes
                // call("onLogin", "-1", msg).
                SDKCallLuaUtil.call(callback, code, message);
            }
        });
    }

    ////////////////////////////////////////////
    //
    // init
    //
    public static void doInit() {
        // Even when already initialized, onInit(0, "") is delivered through a main-thread post, so
        // callers always get the result asynchronously.
        if (_isInit) {
            onInit(0, "");
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    _entrance.doInit();
                }
            });
        }
    }


    ////////////////////////////////////////////
    //
    // login
    // 登录
    public static void doLogin() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                _entrance.doLogin();
            }
        });
    }

    public static void doLogin(String platform_name) {
        Log.e("ysdk","ysdk-java-doLogin");
    mHandler.post(new Runnable() {
        @Override
        public void run() {
            try {
                // Loaded by name at call time; doLoginYsdk must be a public static method taking
                // one String, since invoke gets a null target.
                Class<?> cls = Class.forName("com.oblelio.sdk.EntranceYsdk");
                cls.getMethod("doLoginYsdk", String.class).invoke(null, platform_name);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    });

    }



    ////////////////////////////////////////////
    //
    // payment
    //
    // 支付
    public static void doPayment(final String serverId, final String serverName, final String roleName,
                                 final String roleId, final String roleLevel, final String vipLevel, final String balance, final String family, final String orderNo,
                                 final String subject, final String productId, final String desc, final String amount, final String detailId, final String payStatusUrl, final String extension) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                _entrance.doPayment(serverId, serverName, roleName, roleId, roleLevel, vipLevel, balance, family, orderNo, subject, productId, desc, amount, detailId, payStatusUrl, extension);
            }
        });
    }//end doPayment

    ////////////////////////////////////////////
    //
    // notifyAttrRoleInfo
    // 通知角色/服务器操作
    public static void notifyAttrRoleInfo(final String status, final String gameAreaId, final String gameAreaName, final String roleName,
                                          final String roleId, final String roleLevel, final String roleRank, final String amount, final String familyName, final String extension) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                _entrance.notifyAttrRoleInfo(status, gameAreaId, gameAreaName, roleName, roleId, roleLevel, roleRank, amount, familyName, extension);
            }
        });
    }// notifyAttrRoleInfo

    ////////////////////////////////////////////
    //
    // doLoginout
    // 注销用户
    public static void doLoginout() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                _entrance.doLoginout();
            }
        });
    }

    ////////////////////////////////////////////
    //
    // doShowExitView
    // 退出
    public static void doShowExitView() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                _entrance.doShowExitView();
            }
        });
    }

    public static void showExitView() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Class<?> cls = Class.forName("org.cocos2dx.lib.Cocos2dxActivity");
                    // The static arpgexit receives title, message, confirm and cancel labels for
                    // the game's own exit confirmation.
                    cls.getMethod("arpgexit", String.class, String.class, String.class, String.class).invoke(null,
                            "提示", "你确定要退出游戏吗？", "确定", "取消");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    public static void onSplash(final String code) {
        // Always reports code 0; the argument travels as the message.
        callBackInMainThread("onSplash", String.valueOf(0), code);
    }

    public static void onInit(final int code, final String message) {
        callBackInMainThread("onInit", String.valueOf(code), message);
    }

    public static void onLogin(final int code, final String message) {
        callBackInMainThread("onLogin", String.valueOf(code), message);
    }

    public static void onLoginout(final int code, final String message) {
        callBackInMainThread("onLoginout", String.valueOf(code), message);
    }

    public static void onPayment(final int code, final String message) {
        callBackInMainThread("onPayment", String.valueOf(code), message);
    }

}
