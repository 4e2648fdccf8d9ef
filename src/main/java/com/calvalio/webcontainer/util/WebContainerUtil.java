/*
 * Builds URLs with extra query parameters, taken either from a map or from an object's annotated
 * fields. urlWithObject feeds the map from params2BodyMap into urlAddParams. params2BodyMap loads
 * the RequestParamsField annotation class by name and reads each field whose annotation's
 * isParams() returns true through its public getter. urlAddParams encodes the new pairs, joins
 * them to any existing query, and rebuilds the URI from its raw parts.
 */
package com.calvalio.webcontainer.util;

import android.text.TextUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WebContainerUtil {

    /**
     * A null obj throws NullPointerException from params2BodyMap before any URI parsing.
     */
    public static String urlWithObject(String uri, Object obj) {
        return urlAddParams(uri, params2BodyMap(obj));
    }


    /**
     * url地址统一添加参数
     * @param uri
     * @param params
     * @return
     */
    public static String urlAddParams(String uri, Map<String, Object> params) {
        try {
            if (params == null || params.isEmpty())
                return uri;

            URI oldUri = new URI(uri);
            String existQuery = oldUri.getRawQuery();

            StringBuilder newQuery = new StringBuilder();

            // Pairs follow the map's iteration order, which for the HashMap from params2BodyMap is
            // unspecified. Values are written with their toString form.
            for (String key : params.keySet()) {
                newQuery.append(key + "=" + params.get(key) + "&");
            }

            // The multi-argument URI constructor quotes characters that are illegal in a query, so
            // "a=b c&" comes back as "a=b%20c&". Characters legal in a query, such as & and =,
            // pass through unquoted.
            String addQuery = new URI(null, null, null, newQuery.toString(), null).getRawQuery();
            if(TextUtils.isEmpty(existQuery)) {
                existQuery = addQuery;
            }else{
                existQuery = existQuery + "&" + addQuery;
            }
            // The loop leaves a trailing '&', so existing "x=1" plus added "a=2&" gives
            // "x=1&a=2&", trimmed here to "x=1&a=2".
            if("&".equals(existQuery.substring(existQuery.length() - 1))) {
                existQuery = existQuery.substring(0, existQuery.length() - 1);
            }

            StringBuilder newUri = new StringBuilder();
            // Reusing the raw components keeps the original percent-encoding of authority, path
            // and fragment. The '?' is always added because params is non-empty at this point.
            if (oldUri.getScheme() != null) newUri.append(oldUri.getScheme()).append(':');
            if (oldUri.getRawAuthority() != null) newUri.append("//").append(oldUri.getRawAuthority());
            if (oldUri.getRawPath() != null) newUri.append(oldUri.getRawPath());
            newUri.append('?').append(existQuery);
            if (oldUri.getRawFragment() != null) newUri.append('#').append(oldUri.getRawFragment());
            return newUri.toString();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // A uri that fails to parse is returned unchanged.
        return uri;
    }

    /**
     * 用于GET请求直接通过Object生成拼接String参数
     *
     * @param target .
     * @return 拼接列表
     */
    public static Map<String, Object> params2BodyMap(Object target) {
        if (target == null) {
            throw new NullPointerException("params2BodyMap target is null!");
        }
        Map<String, Object> bodyMap = new HashMap<>();
        // getDeclaredFields covers only this class's own fields, not inherited ones.
        Field[] fields = target.getClass().getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            try {
                // If this class cannot be loaded, the exception is caught for every field and the
                // returned map stays empty.
                Class<?> cls = Class.forName("com.calvalio.base.annotations.RequestParamsField");
                if (field.isAnnotationPresent((Class) cls)) {
                    Annotation annotation = field.getAnnotation((Class) cls);
                    Method method = cls.getMethod("isParams");
                    boolean value = (boolean) method.invoke(annotation);
                    if (value) {
                        String key = field.getName();
                        // The getter name comes from the field name, so "userId" looks up
                        // "getUserId". getMethod finds public methods only, and a missing getter
                        // throws into the catch below, which skips just that field.
                        String first = key.substring(0, 1);
                        String letter = first.toUpperCase(Locale.ROOT);
                        String name = "get" + letter + key.substring(1);
                        Method getMethod = target.getClass().getMethod(name);
                        Object fieldVal = getMethod.invoke(target);
                        if (fieldVal == null) {
                            // A null value is stored as "" so the parameter still appears, as
                            // "key=".
                            fieldVal = "";
                        }
                        bodyMap.put(key, fieldVal);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return bodyMap;
    }
}
