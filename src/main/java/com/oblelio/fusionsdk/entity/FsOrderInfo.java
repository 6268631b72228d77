/*
 * Holds one purchase order: the amount, goods data, the game's bill number, notify URL and
 * extension text, plus display and payment strings derived from the amount. Payment adapters read
 * it through the getters. Only cpExt, the gold rate, the count and the sandbox flag can change
 * after construction.
 */
package com.oblelio.fusionsdk.entity;

import java.io.Serializable;
import java.util.Locale;

/**
 * 支付信息
 */

public class FsOrderInfo implements Serializable {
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
    private String fsBillNo;
    //游戏扩展字段
    private String cpExt = "";
    //是否是沙箱环境，默认0
    private int isSandbox = 0;
    //充值通知URL
    private String fsNotifyUrl;
    //兑换虚拟币的比例，默认比例：1：10
    private int exchangeGoldRate = 10;


    public FsOrderInfo() {
    }

    /**
     * Sets the six required values. goodsCount stays 1, cpExt stays empty, isSandbox stays 0 and
     * the rate stays 10. The no-argument constructor leaves every string but cpExt null.
     */
    public FsOrderInfo(double payMoney, String goodsName, String goodsDesc, String goodsId, String fsBillNo, String fsNotifyUrl) {
        this.payMoney = payMoney;
        this.goodsName = goodsName;
        this.goodsDesc = goodsDesc;
        this.goodsId = goodsId;
        this.fsBillNo = fsBillNo;
        this.fsNotifyUrl = fsNotifyUrl;
    }

    public String getCpExt() {
        return cpExt;
    }

    public int getExchangeGoldRate() {
        return exchangeGoldRate;
    }

    public String getFsBillNo() {
        return fsBillNo;
    }

    public String getFsNotifyUrl() {
        return fsNotifyUrl;
    }

    public int getGoodsCount() {
        return goodsCount;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public String getGoodsFullName() {
        // The cast truncates: 6.5 at rate 10 gives 65 and 0.99 gives 9, so a goodsName of Gold
        // yields 65Gold.
        int coins = (int) (payMoney * exchangeGoldRate);
        return coins + goodsName;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    /**
     * 是否是沙箱环境
     */
    public int getIsSandbox() {
        return isSandbox;
    }

    public double getPayMoney() {
        return payMoney;
    }

    public long getPayMoneyLong() {
        // Amount in hundredths, to the nearest one: 6.5 gives 650, 32.8 gives 3280.
        return Math.round(100 * payMoney);
    }

    public String getPayMoneyString() {
        // Locale.US keeps a dot as the separator, and the format always shows two decimals: 6.5
        // gives 6.50.
        return String.format(Locale.US, "%.2f", payMoney);
    }

    /**
     * 您私有的扩展字段
     */
    public void setCpExt(String cpExt) {
        this.cpExt = cpExt;
    }

    /**
     * 兑换元宝的比例，默认为10，用于拼接商品全称
     */
    public void setExchangeGoldRate(int exchangeGoldRate) {
        this.exchangeGoldRate = exchangeGoldRate;
    }

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }

    /**
     * 是否是沙箱环境
     */
    public void setIsSandbox(int isSandbox) {
        this.isSandbox = isSandbox;
    }

}
