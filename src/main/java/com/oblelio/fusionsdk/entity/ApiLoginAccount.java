/*
 * Pairs a channel account name with its login details; the map constructor wraps the map in a new
 * JSONObject, while the empty constructor leaves both fields null.
 */
package com.oblelio.fusionsdk.entity;

import java.util.Map;

import org.json.JSONObject;

/**
 * 渠道SDK登录返回的账号信息，提交给Fusion服务器做登录校验
 */
public class ApiLoginAccount {
    //渠道账号
    public String accountName;
    //渠道登录返回的参数，以JSON对象提交
    public JSONObject accountDetail;

    public ApiLoginAccount() {
    }

    public ApiLoginAccount(String accountName, Map accountDetail) {
        this.accountName = accountName;
        this.accountDetail = new JSONObject(accountDetail);
    }
}
