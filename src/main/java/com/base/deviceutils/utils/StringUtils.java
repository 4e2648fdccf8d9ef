/*
 * Small string and collection helpers: a null-or-empty check, building a JSON object from a map in
 * a given key order, and removing listed values from a list in place.
 */
package com.base.deviceutils.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        if (s == null) {
            return true;
        }

        return s.length() == 0;
    }

    /**
     * 将map和list遍历拿到里面的值
     * @param map 数据
     * @param key 属性key值
     */
    public static String getJsonString(Map map, List<String> key){
        // key is not checked. It must hold at least map.size() entries, because index i runs up to
        // map.size() - 1 and a shorter list throws IndexOutOfBoundsException, which is not caught.
        if(map == null){
            return "";
        }
        // If a JSONException occurs, the entries put before it are kept and returned.
        JSONObject jsonObj=new JSONObject();
        try {
            // Example: map {a=1, b=2} with key ["b", "a"] gives {"b":2,"a":1}. A key absent from
            // the map puts null, which JSONObject treats as removing that name.
            for(int i = 0; i < map.size(); i++){
                jsonObj.put(key.get(i),map.get(key.get(i)));
            }

        }catch (JSONException e){
        }
        return jsonObj.toString();
    }

    /**
     * 过滤列表
     * @param sourceList 源列表
     * @param targetList 目的列表
     */
    public static List<String> filtrateList(List<String> sourceList, List<String> targetList) {
        if (sourceList == null) {
            return new ArrayList<String>();
        } else if (sourceList != null && targetList == null) {
            // A null target list returns the caller's list itself, not a copy.
            return sourceList;
        } else {
            // Removes through the iterator, so sourceList is changed in place and must support
            // removal; e.g. [a, b, a, c] minus [a] becomes [b, c]. A null element makes
            // item.equals throw.
            Iterator<String> it = sourceList.iterator();
            while (it.hasNext()) {
                String item = it.next();
                // Each element is removed at most once, even if targetList lists its value
                // more than once.
                for (int i = 0; i < targetList.size(); i++) {
                    if (item.equals(targetList.get(i))) {
                        it.remove();
                        break;
                    }
                }
            }
        }
        return sourceList;
    }
}
