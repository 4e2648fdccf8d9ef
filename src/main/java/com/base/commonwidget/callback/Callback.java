/*
 * Process-wide registry that maps a callback interface's Class to one implementation. Registering
 * the same key again overwrites the earlier entry, and getCallback returns null when nothing is
 * stored under the key.
 */
package com.base.commonwidget.callback;

import java.util.WeakHashMap;

public class Callback {
    // 此处声明为弱引用， 不用之后会被自动回收
    private static WeakHashMap<Class<? extends ICallback>, ICallback> callbacks = new WeakHashMap<>();

    /**
     * 注册回调
     *
     * @param <T>      泛型约束：必须是ICallback的子类
     * @param <E>      泛型约束：必须是T的子类
     */
    public static <T extends ICallback, E extends T> void registerCallback(Class<T> key, E callback) {
        callbacks.put(key, callback);
    }

    /**
     * 获取回调
     */
    public static <T extends ICallback, E extends T> E getCallback(Class<T> key) {
        ICallback iCallback = callbacks.get(key);
        if (iCallback != null) {
            return (E) iCallback;
        }
        return null;
    }

    public interface ICallback {
    }

}
