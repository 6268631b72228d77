package com.oblelio.fusionsdk.sdks.kkuusdk.model;

public final class AccountInfo {
    private String accountName;
    private String password;
    private String mobile;
    private int type;

    public final String getAccountName() {
        return accountName;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public final String getPassword() {
        return password;
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    public final String getMobile() {
        return mobile;
    }

    public final void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
