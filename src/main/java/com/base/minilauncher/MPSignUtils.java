/*
 * Builds request signatures: values are concatenated in ascending key order, the delegate's app
 * key is appended, and the result is MD5-hashed. For example, {timestamp=5, game_id=7} gives "75"
 * plus the app key.
 */
package com.base.minilauncher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 小程序 签名工具类
 */

public class MPSignUtils {

    /**
     * 返回签名String
     */
    public static String sign(HashMap<String, Object> map) {

        // A null or empty map gives an empty signature without needing the delegate.
        if (map == null || map.isEmpty()) {
            return "";
        }
        //进行 升序排序
        List<String> list = sortParams(map.keySet());
        StringBuilder builder = new StringBuilder();
        //拼接字段
        for (String key : list) {
            builder.append(map.get(key));
        }
        return MPMD5.sign(builder.toString(), MPLauncher.getInstance().getDelegate().getAppKey());
    }

    /**
     * 升序排序
     */
    public static List<String> sortParams(Set<String> set) {
        if (set == null || set.isEmpty()) {
            return Collections.emptyList();
        }
        List<String> keys = new ArrayList<>(set);
        Collections.sort(keys);
        return keys;
    }
}
