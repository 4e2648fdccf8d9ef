/*
 * Describes the game role and server a user is on, tagged with the moment it was reported. Callers
 * pick a Type, build a Role and a Server, and pass them to a constructor. isComplete then checks
 * that the identifying names and ids are present. BusinessInfoInternal.getUserInfo reads
 * roleInfo.name and serverInfo's cp_id and cp_name from this object.
 */
package com.obratix.android.uo.model;

import android.text.TextUtils;

public class UserExtData {
    public static enum Type {
        EnterServer,    // 选择或创建角色时
        CreateRole,        // 创建角色时
        Exit,           // 退出时
        LevelUp        // 角色升级时
    }

    /**
     * The constructor sets only id, name and level. The Long fields start at 0L, roleType starts
     * as an empty string and partyName as null. The setters accept null, so the boxed getters can
     * return null.
     */
    public static class Role {


        public String getRoleType() {
            return roleType;
        }

        public Long getGameVipLevel() {
            return gameVipLevel;
        }

        public Long getGameMoney() {
            return gameMoney;
        }

        public Long getPowerNum() {
            return powerNum;
        }

        public String getPartyName() {
            return partyName;
        }

        public void setPartyName(String partyName) {
            this.partyName = partyName;
        }

        public void setGameMoney(Long gameMoney) {
            this.gameMoney = gameMoney;
        }
        public void setGameVipLevel(Long gameVipLevel) {
            this.gameVipLevel = gameVipLevel;
        }
        public void setRoleType(String roleType) {
            this.roleType = roleType;
        }
        public void setPowerNum(Long powerNum) {
            this.powerNum = powerNum;
        }
        /**
         * 角色ID
         */
        public long id;
        /**
         * 角色名
         */
        public String name;
        /**
         * 角色等级
         */
        public int level;
        /**
         * 角色创建时间
         */
        public String roleCreateTime;
        /**
         * 角色升级时间
         */
        public String roleLevelupTime;
        /**小米***/
        public String roleType = "";//xiaomi

        /**魅族**/
        public Long powerNum = 0L;//战力
        public Long gameVipLevel = 0L;//游戏VIP等级
        public Long gameMoney = 0L;//游戏道具余额
        public String partyName;//玩家帮派

        public Role(long id, String name, int level) {
            this.id = id;
            this.name = name;
            this.level = level;
        }
    }

    /**
     * All four fields are taken as given, so any of them may be null or empty; isComplete is where
     * that is checked.
     */
    public static class Server {
        /**
         * 服务器id
         */
        public String id;
        /**
         * 服务器名
         */
        public String name;

        /**
         * 厂商服务器id
         */
        public String cp_id;

        /**
         * 厂商服务器名
         */
        public String cp_name;

        public Server(String id, String name, String cp_id, String cp_name) {
            this.id = id;
            this.name = name;
            this.cp_id = cp_id;
            this.cp_name = cp_name;
        }
    }

    /**
     * 数据类型
     */
    public Type dataType;
    /**
     * 角色信息
     */
    public Role roleInfo;
    /**
     * 服务器信息
     */
    public Server serverInfo;
    /**
     * VIP等级
     */
    public String vipLevel;

    public int balance;

    /**
     * Defaults vipLevel to "v1" and balance to 0.
     */
    public UserExtData(Type type, Role role, Server server) {
        this(type, role, server, "v1", 0);
    }

    public UserExtData(Type type, Role role, Server server, String vipLevel, int balance) {
        this.dataType = type;
        this.roleInfo = role;
        this.serverInfo = server;
        this.vipLevel = vipLevel;
        this.balance = balance;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so a Server whose cp_id is "" makes this return
     * false. Role id, level, vipLevel, balance and dataType are not checked.
     */
    public boolean isComplete() {
        return roleInfo != null
                && serverInfo != null
                && !TextUtils.isEmpty(roleInfo.name)
                && !TextUtils.isEmpty(serverInfo.name)
                && !TextUtils.isEmpty(serverInfo.cp_name)
                && !TextUtils.isEmpty(serverInfo.id)
                && !TextUtils.isEmpty(serverInfo.cp_id);
    }
}
