package com.calvalio.webcontainer;

/**
 * The user, game and device information a page asks for, each a JSON string; a caller overrides
 * the getters, and the defaults are empty.
 */
public class BusinessInfo {

    public String getUserInfo() {
        return "";
    }

    public String getGameInfo() {
        return "";
    }

    public String getDeviceInfo() {
        return "";
    }
}
