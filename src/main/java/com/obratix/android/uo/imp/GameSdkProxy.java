package com.obratix.android.uo.imp;

import com.obratix.android.uo.GameSdkProxyCommonImp;

/**
 * The SDK as the game reaches it: one instance per process, over the UC channel implementation.
 */
public class GameSdkProxy extends GameSdkProxyCommonImp {

    private static volatile GameSdkProxy instance;

    private GameSdkProxy() {
        super(new UCGameSdkImp());
    }

    public static GameSdkProxy sharedInstance() {
        if (instance == null) {
            synchronized (GameSdkProxy.class) {
                if (instance == null) {
                    instance = new GameSdkProxy();
                }
            }
        }
        return instance;
    }
}
