/*
 * Holds one third-party platform profile: nickname, openId, gender, three avatar addresses,
 * province and city. Every field starts null, the setters store whatever they receive, and
 * toString prints all of them on one line.
 */
package com.oblelio.fusionsdk.entity;

import java.io.Serializable;

/**
 * 第三方平台用户相关信息
 */
public class SDKUserInfo implements Serializable {

    //用户在第三方平台的昵称
    private String nickName;
    //用户的openId
    private String openId;
    //用户的性别
    private String gender;
    //用户头像地址（小）
    private String pictureSmall;
    //用户头像地址（中）
    private String pictureMiddle;
    //用户头像地址（大）
    private String pictureLarge;
    //用户所在省
    private String provice;
    //用户所在城市
    private String city;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * There is no default here, so this stays null until setOpenId is called.
     */
    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getPictureLarge() {
        return pictureLarge;
    }

    public void setPictureLarge(String pictureLarge) {
        this.pictureLarge = pictureLarge;
    }

    /**
     * The three picture fields are independent, and setting one size fills in none of the others.
     */
    public String getPictureMiddle() {
        return pictureMiddle;
    }

    public void setPictureMiddle(String pictureMiddle) {
        this.pictureMiddle = pictureMiddle;
    }

    public String getPictureSmall() {
        return pictureSmall;
    }

    public void setPictureSmall(String pictureSmall) {
        this.pictureSmall = pictureSmall;
    }

    public String getProvice() {
        return provice;
    }

    public void setProvice(String provice) {
        this.provice = provice;
    }

    @Override
    public String toString() {
        // Concatenation prints unset fields as the text null and shows the openId in full, so
        // logging this output records the openId.
        return "SDKUserInfo [nickName=" + nickName + ", openId=" + openId
                + ", gender=" + gender + ", pictureSmall=" + pictureSmall
                + ", pictureMiddle=" + pictureMiddle + ", pictureLarge="
                + pictureLarge + ", provice=" + provice + ", city=" + city
                + "]";
    }

}
