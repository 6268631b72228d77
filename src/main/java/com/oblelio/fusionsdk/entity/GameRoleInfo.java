/*
 * Carries a role's identity, level, server, guild and social data as mutable fields with defaults,
 * so a caller only sets what it knows before passing the object on. The COMMIT constants number
 * role events from 0 (select server) to 5 (register). dataType is a plain int whose default 0
 * equals COMMIT_SELECT_SERVER. DdyouxiSdk reads role, level, VIP, server and creation time from
 * this object to build its payloads.
 */
package com.oblelio.fusionsdk.entity;

import org.json.JSONArray;

/**
 * 角色信息
 */
public class GameRoleInfo {

    /**
     * 创建角色
     */
    public final static int COMMIT_CREATE_ROLE = 0x1;
    /**
     * 角色升级
     */
    public final static int COMMIT_LEVEL_UP = 0x2;
    /*
    * 角色登入
    * */
    public final static int COMMIT_LOGIN = 0x3;
    /**
     * 角色登出
     */
    public final static int COMMIT_LOGOUT = 0x4;
    /**
     * 注册
     */
    public final static int COMMIT_REGISTER = 0x5;
    /**
     * 选择服务器
     */
    public final static int COMMIT_SELECT_SERVER = 0x0;


    //角色ID
    private String roleID = "";
    //角色名
    private String roleName = "";
    //角色等级
    private int roleLevel = 1;
    //VIP等级
    private int vipLevel = 0;
    //家族名称
    private String familyName = "";
    //铜钱
    private String coinNum = "0";
    //数据类型
    private int dataType = 0;
    //扩展信息
    private String extras = "";
    //角色职业名称
    private String roleCategory = "";
    //游戏名
    private String gameName = "";
    //角色性别
    private String roleGender = "无";
    //战斗力
    private String rolePower = "0";
    //帮会称号ID
    private String familyRoleId = "0";
    //帮会称号
    private String familyRoleName = "普通成员";
    //职业ID
    private String roleCategoryId = "0";
    //好友列表
    private JSONArray friendList = new JSONArray();
    //角色创建时间
    private long createRoleTime = 0L;
    //上次角色升级时间
    private long levelupTime = 0L;
    //服务器ID
    private int serverID = 1;
    //服务器名称
    private String serverName = "S1";


    /**
     * Combat power is kept as text with default 0, so no number parsing or range check happens
     * here.
     */
    public String getRolePower() {
        return rolePower;
    }

    public void setRolePower(String rolePower) {
        this.rolePower = rolePower;
    }

    /**
     * 帮会称号ID
     */
    public String getFamilyRoleId() {
        // Guild title ID and name default to 0 and the ordinary-member title, so a role outside
        // any guild still reports values.
        return familyRoleId;
    }

    /**
     * 帮会称号ID
     */
    public void setFamilyRoleId(String familyRoleId) {
        this.familyRoleId = familyRoleId;
    }

    public String getGameName() {
        return gameName;
    }

    /**
     * 游戏名称
     */
    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    /**
     * Role ID and name start as empty strings and become null only if a setter is given null.
     */
    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    /**
     * Level starts at 1 and VIP at 0, and the setters accept any int, negatives included.
     */
    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    /**
     * Coins are held as a string defaulting to 0, so very large balances pass through without int
     * overflow.
     */
    public String getCoinNum() {
        return coinNum;
    }

    /**
     * 游戏中的铜钱
     */
    public void setCoinNum(String coinNum) {
        this.coinNum = coinNum;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    /**
     * 游戏中VIP等级
     */
    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    /**
     * The setter stores any int without checking it against the COMMIT constants.
     */
    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public String getRoleCategory() {
        return roleCategory;
    }

    /**
     * 游戏中，该角色的角色职业名称
     */
    public void setRoleCategory(String roleCategory) {
        this.roleCategory = roleCategory;
    }

    /**
     * Gender defaults to the placeholder 无 rather than null.
     */
    public String getRoleGender() {
        return roleGender;
    }

    /**
     * 角色性别
     */
    public void setRoleGender(String roleGender) {
        this.roleGender = roleGender;
    }

    public String getFamilyRoleName() {
        return familyRoleName;
    }

    /**
     * 帮会称号
     */
    public void setFamilyRoleName(String familyRoleName) {
        this.familyRoleName = familyRoleName;
    }

    public String getRoleCategoryId() {
        return roleCategoryId;
    }

    /**
     * 角色职业ID
     */
    public void setRoleCategoryId(String roleCategoryId) {
        this.roleCategoryId = roleCategoryId;
    }

    /**
     * Returns the stored JSONArray itself, so a caller that adds friends to it changes this
     * object. After setFriendList(null) this returns null.
     */
    public JSONArray getFriendList() {
        return friendList;
    }

    /**
     * 角色好友列表
     */
    public void setFriendList(JSONArray friendList) {
        this.friendList = friendList;
    }

    public long getLevelupTime() {
        return levelupTime;
    }

    /**
     * 角色上次升级时间
     */
    public void setLevelupTime(long levelupTime) {
        this.levelupTime = levelupTime;
    }

    /**
     * The server defaults to ID 1 named S1. DdyouxiSdk sends both in pay but only the ID in role
     * events.
     */
    public int getServerID() {
        return serverID;
    }

    /**
     * 服务器Id
     */
    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    /**
     * 服务器名称
     */
    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * 角色创建时间
     */
    public long getCreateRoleTime() {
        // Creation and level-up times default to 0, so DdyouxiSdk sends create_time 0 unless the
        // game sets it.
        return createRoleTime;
    }

    /**
     * 角色创建时间
     */
    public void setCreateRoleTime(long createRoleTime) {
        this.createRoleTime = createRoleTime;
    }
}
