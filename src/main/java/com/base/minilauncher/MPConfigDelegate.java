/*
 * Gathers what the host supplies to the mini-program launcher: the config endpoint, the game, Cp
 * and channel ids, the target mini program, and the signing key.
 */
package com.base.minilauncher;

import java.util.ArrayList;

/**
 * 小程序配置：由接入方（SDK）提供配置接口地址、游戏信息和要拉起的小程序
 */
public interface MPConfigDelegate {

    /** 配置接口的地址列表，第一个为首选 */
    ArrayList<String> getConfigRequestUrl();

    /** 配置接口的路径 */
    String getConfigRequestPath();

    String getGameId();

    String getCpId();

    String getChannelId();

    /** 小程序原始id */
    String getMiniProgramAppId();

    /** 拉起小程序页面的路径 */
    String getMiniProgramPath();

    String getSdkVersion();

    /** 参数签名使用的密钥 */
    String getAppKey();

    int getMiniProgramType();
}
