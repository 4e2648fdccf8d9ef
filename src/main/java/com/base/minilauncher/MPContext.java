package com.base.minilauncher;

import android.content.Context;

/**
 * 小程序启动器使用的 Application Context，由 MPLauncher.launch 设置
 */
public class MPContext {

    public static Context CONTEXT;
}
