/*
 * Mutable holder for a saved account's name, password, login time and game id, each stored exactly
 * as given to its setter. AccountListAdapter reads only the account name.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.model;

public final class AccountInfo {
    private String accountName;
    private String password;
    private String loginTime;
    /**
     * gameId has a setter but no getter, so it cannot be read back through this class.
     */
    private int gameId;

    public final String getAccountName() {
        return accountName;
    }

    public final void setGameId(int gameId) {
        this.gameId = gameId;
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

    public final String getLoginTime() {
        return loginTime;
    }

    public final void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }
}
