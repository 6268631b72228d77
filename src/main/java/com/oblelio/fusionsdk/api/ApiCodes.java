package com.oblelio.fusionsdk.api;

/**
 * 融合服务器接口路径，拼在SdkUrlConfig.baseUrl之后
 */
public final class ApiCodes {
    // 登录校验
    public static final String login = "loginCheck.do";
    // 充值下单
    public static final String pay = "payOrder.do";
    // 充值结果查询
    public static final String payResult = "payResult.do";
    // 激活
    public static final String activation = "activation.do";
    // 额外信息
    public static final String extraInfo = "extraInfo.do";
    // SDK鉴权
    public static final String checkSdk = "checkSdk.do";
}
