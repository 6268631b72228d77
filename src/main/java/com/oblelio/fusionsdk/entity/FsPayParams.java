/*
 * Serializable holder for the payment values a game passes in; PayRequest reads every getter into
 * the order body. Most fields have a getter and a setter, but goodsCount and exchangeGoldRate only
 * have getters.
 */
package com.oblelio.fusionsdk.entity;

import java.io.Serializable;

/**
 * 游戏传入的支付参数
 */
public class FsPayParams implements Serializable {
    //支付金额
    private double payMoney;
    //商品名称
    private String goodsName;
    //商品描述
    private String goodsDesc;
    //商品ID
    private String goodsId;
    //商品数量，默认为1
    private int goodsCount = 1;
    //CP的订单号
    private String cpOrderId;
    //CP的充值通知URL
    private String cpNotifyUrl;
    //游戏扩展字段
    private String cpExt = "";
    //是否是沙箱环境，默认0
    private int isSandbox = 0;
    //支付方式
    private int payType;
    //兑换虚拟币的比例，默认比例：1：10
    private int exchangeGoldRate = 10;

    public double getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    /**
     * Without a setter, the count stays at its field default of 1 for callers of this class.
     */
    public int getGoodsCount() {
        return goodsCount;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getCpNotifyUrl() {
        return cpNotifyUrl;
    }

    public void setCpNotifyUrl(String cpNotifyUrl) {
        this.cpNotifyUrl = cpNotifyUrl;
    }

    public String getCpExt() {
        return cpExt;
    }

    public void setCpExt(String cpExt) {
        this.cpExt = cpExt;
    }

    /**
     * 是否是沙箱环境
     */
    public int getIsSandbox() {
        // An int flag rather than a boolean, 0 unless set, and sent unchanged as is_sandbox.
        return isSandbox;
    }

    public void setIsSandbox(int isSandbox) {
        this.isSandbox = isSandbox;
    }

    /**
     * 0 until set, as for any unassigned int field.
     */
    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    /**
     * Read-only like the count, with a default of 10 that matches the 1:10 ratio noted on the
     * field.
     */
    public int getExchangeGoldRate() {
        return exchangeGoldRate;
    }
}
