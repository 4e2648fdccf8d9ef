/*
 * Converts a JSONArray into a typed list, supporting only String and Integer elements.
 */
package com.calvalio.cobbler.utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class JSONUtil {


    /**
     * A null array gives null, not an empty list. An unsupported type throws on the first element,
     * so an empty array returns an empty list for any type. A single element that cannot be
     * converted throws JSONException.
     */
    public static <T> List<T> optJSONArray(JSONArray jsonArray, Class<T> type) throws JSONException, IllegalArgumentException {
        List<T> result = null;
        if (jsonArray == null) {
            return result;
        }

        result = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            if (String.class.equals(type)) {
                result.add((T) jsonArray.getString(i));
            } else if (Integer.class.equals(type)) {
                result.add((T) (Integer) jsonArray.getInt(i));
            } else {
                throw new IllegalArgumentException("not support " + type);
            }
        }

        return result;
    }

}
