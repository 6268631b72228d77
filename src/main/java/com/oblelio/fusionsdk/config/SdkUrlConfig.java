package com.oblelio.fusionsdk.config;

/**
 * 融合服务器地址配置
 */
public final class SdkUrlConfig {
    /**
     * 融合服务器接口根地址（以"/"结尾），fssdk_config的fs_sdk_url会覆盖它
     */
    public static String baseUrl = "http://sdk.platform.example/api/";
}
