/*
 * Holds SDK state in memory for the process, shared by the other helpers: the init and pay params,
 * the listeners, the login identity, the channel extension maps, per-SDK init flags and the logout
 * state. Nothing here is persisted, so every value is lost when the process ends. The convenience
 * getters such as isShowLoadingDialog, isShowErrTip and getLogLevel read from the init params and
 * fall back to defaults until setFsInitParams is called, while getFsInitParams itself returns null
 * until then. getSdkName delegates to FusionConfigHelper, so it returns null until that helper has
 * loaded its config.
 */
package com.oblelio.fusionsdk.helper;

import com.oblelio.fusionsdk.entity.ApiLoginAccount;
import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.fusionsdk.listener.FsOverseaListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Gm联运SDK本地变量缓存类。用于存放需要频繁使用的数据
 *
 */
public class FsLocalSaveHelper {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static FsLocalSaveHelper instance = null;
    private FsInitParams fsInitParams = null;
    private FsPayParams fsPayParams = null;
    private FsListener fsListener;
    private FsOverseaListener fsOverseaListener;

    /**
     * A plain flag with no link to the login fields; callers decide when to flip it.
     */
    private boolean logoutState = false;

    /**
     * Keyed by SDK name. Only setSdkInitFinished writes to this map, and it always stores
     * Boolean.TRUE, so an SDK can never be marked unfinished again.
     */
    private Map sdkInitFlags = new HashMap();

    // 第三方渠道对应的SDK登录成功后返回的参数
    private ApiLoginAccount sdkUserLoginRet = new ApiLoginAccount();

    // 扩展参数，各个渠道自定义－支付参数
    private Map fsPayExts = null;
    // 扩展参数，各个渠道自定义－登录参数
    private Map fsLoginExts = null;

    /**
     * These login identity fields start as null and change only through their setters; nothing in
     * this class clears them on logout.
     */
    private String loginUUID;
    private String loginAccount;
    private String loginPlatform;

    private FsLocalSaveHelper() {
    }

    /**
     * 获取FsLocalSaveHelper单例
     *
     * @return FsLocalSaveHelper
     */
    public static FsLocalSaveHelper getInstance() {
        if (null == instance) {
            instance = new FsLocalSaveHelper();
        }
        return instance;
    }

    public FsInitParams getFsInitParams() {
        return fsInitParams;
    }

    public void setFsInitParams(FsInitParams fsInitParams) {
        this.fsInitParams = fsInitParams;
    }

    public FsPayParams getFsPayParams() {
        return fsPayParams;
    }

    public void setFsPayParams(FsPayParams fsPayParams) {
        this.fsPayParams = fsPayParams;
    }

    public FsListener getFsListener() {
        return fsListener;
    }

    public void setFsListener(FsListener fsListener) {
        this.fsListener = fsListener;
    }

    public boolean isSdkInitFinished(String sdkName) {
        // Boolean.TRUE.equals treats an absent key as not finished, so an unknown SDK name returns
        // false rather than failing on unboxing.
        return Boolean.TRUE.equals(sdkInitFlags.get(sdkName));
    }

    public void setSdkInitFinished(String sdkName) {
        sdkInitFlags.put(sdkName, Boolean.TRUE);
    }

    public ApiLoginAccount getSdkUserLoginRet() {
        return sdkUserLoginRet;
    }

    public void setSdkUserLoginRet(ApiLoginAccount sdkUserLoginRet) {
        this.sdkUserLoginRet = sdkUserLoginRet;
    }

    public Map getFsPayExts() {
        return fsPayExts;
    }

    public void setFsPayExts(Map fsPayExts) {
        this.fsPayExts = fsPayExts;
    }

    public Map getFsLoginExts() {
        return fsLoginExts;
    }

    public void setFsLoginExts(Map fsLoginExts) {
        this.fsLoginExts = fsLoginExts;
    }

    public String getLoginUUID() {
        return this.loginUUID;
    }

    public void setLoginUUID(String loginUUID) {
        this.loginUUID = loginUUID;
    }

    public String getLoginAccount() {
        return this.loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public String getLoginPlatform() {
        return this.loginPlatform;
    }

    public void setLoginPlatform(String loginPlatform) {
        this.loginPlatform = loginPlatform;
    }


    public boolean isLogoutState() {
        return logoutState;
    }

    public void setLogoutState(boolean logoutState) {
        this.logoutState = logoutState;
    }

    /**
     * 获取SDK的名称
     */
    public String getSdkName() {
        return FusionConfigHelper.getInstance().getSdkName();
    }

    /**
     * 是否显示loading框
     */
    public boolean isShowLoadingDialog() {
        // Returns false before init, so ApiRequestCallback shows no loading dialog until the init
        // params are set.
        return fsInitParams != null ? fsInitParams.showLoadingDialog : false;
    }

    /**
     * 是否显示SDK错误提示信息
     */
    public boolean isShowErrTip() {
        // Returns false before init, which suppresses the network-failure tip in
        // ApiRequestCallback.
        return fsInitParams != null ? fsInitParams.showErrTip : false;
    }

    /**
     * 获取初始化时的渠道参数
     */
    public String getInitChannelTag() {
        // Returns null before init rather than an empty tag.
        return fsInitParams != null ? fsInitParams.channel_tag: null;
    }

    /**
     * 获取日志级别
     */
    public int getLogLevel() {
        // Returns 1 when no init params are present, otherwise the level passed at init.
        return fsInitParams != null ? fsInitParams.logLevel : 1;
    }

    public FsOverseaListener getFsOverseaListener() {
        return fsOverseaListener;
    }

    public void setFsOverseaListener(FsOverseaListener fsOverseaListener) {
        this.fsOverseaListener = fsOverseaListener;
    }
}
