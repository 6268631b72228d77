package com.oblelio.fusionsdk.entity;

import java.io.Serializable;

/**
 * 初始化参数
 */
public class FsInitParams implements Serializable {
    //是否显示支付密码重试授权提示
    public boolean isShowRetryMidas = true;
    //是否向统计平台发送数据
    public boolean isSendStat = true;

    //是否向统计平台发送激活信息
    public boolean isSendActivation = true;

    //渠道标识
    public String channel_tag = "";
    //在bugly上的appid
    public String bugly_id = "BUGLY_APP_ID_PLACEHOLDER";

    //网络异常SDK的处理方式，默认2
    public int networkErrorReconnectType = 2;

    //日志等级，默认1
    public int logLevel = 1;

    //是否显示loading对话框
    public boolean showLoadingDialog = true;
    //是否显示SDK默认的错误提示
    public boolean showErrTip = true;
}
