package com.base.commonlib.buvid;

import android.content.Context;

/**
 * Bili系应用使用的 buvid 初始化入口。
 */
public class BiliIds {


    /**
     * 初始化运行环境并生成 buvid，出错时静默忽略。
     *
     * @param context 强烈建议传入application context
     */
    public static void initialize(Context context) {
        try {
            EnvironmentManager.init(context);
            EnvironmentManager.getInstance().initBuvid();
        } catch (Throwable ignore) {
        }
    }
}
