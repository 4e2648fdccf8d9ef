package com.base.commonlib.buvid;

/**
 * The stored buvid pair: the current one and the one it replaced.
 */
public class PersistEnv {
    public String oldBuvid;
    public String curBuvid;
}
