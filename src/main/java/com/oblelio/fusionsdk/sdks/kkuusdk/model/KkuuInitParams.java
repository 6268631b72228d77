/*
 * Mutable holder for KKUU initialization values, filled through setters; only the game id has a
 * getter, and fields that are never set stay at 0 or null.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.model;

/**
 * KKUU SDK初始化参数（游戏ID、设备信息）
 */
public final class KkuuInitParams {
    private int gameId;
    private String ipAddress;
    private String hardwareId;
    private String deviceInfo;
    /**
     * Mode text exactly as the caller gives it; no check limits its values.
     */
    private String mode;

    public final int getGameId() {
        return gameId;
    }

    public final void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public final void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public final void setHardwareId(String hardwareId) {
        this.hardwareId = hardwareId;
    }

    public final void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public final void setMode(String mode) {
        this.mode = mode;
    }
}
