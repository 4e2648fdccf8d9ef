/*
 * Builds a request signature from string parameters. addSign copies a list of name/value pairs
 * into a map, passes it to generateSign, and appends the result as a "sign" pair. generateSign
 * picks a secret key, joins the non-empty values of every key not excluded, in sorted key order,
 * and passes that string and the key to MD5.sign. sortParams supplies the key order.
 */
package com.obratix.android.uo.utils;

import android.text.TextUtils;

import com.obratix.android.uo.BSGameInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;

/**
 * 签名辅助类
 */
public class SignUtils {

    /**
     * Names whose values are left out of the signed string; "sign" is also the name of the pair
     * that addSign appends.
     */
    private static final String PARAM_SIGN_EXCLUDE_SIGN = "sign";
    private static final String PARAM_SIGN_EXCLUDE_TOKEN = "token";
    private static final String PARAM_SIGN_EXCLUDE_ITEM_NAME = "item_name";
    private static final String PARAM_SIGN_EXCLUDE_ITEM_DESC = "item_desc";
    private static final String PARAM_SIGN_EXCLUDE_FEIGN_SIGN = "feign_sign";

    public static void addSign(List<BasicNameValuePair> paramList) {

        // If a name appears more than once in the list, the later pair's value overwrites the
        // earlier one in the map.
        Map<String, String> paramMap = new HashMap<>();
        for (BasicNameValuePair pair : paramList) {
            paramMap.put(pair.getName(), pair.getValue());
        }

        String sign = generateSign(paramMap);
        // The pair is appended even when generateSign returns "", so a request with no usable key
        // still gets an empty sign pair.
        paramList.add(new BasicNameValuePair(PARAM_SIGN_EXCLUDE_SIGN, sign));
    }

    public static String generateSign(Map<String, String> paramMap) {
        if (paramMap == null || paramMap.isEmpty()) {
            return "";
        }

        String secretKey;
        // An "appkey" entry overrides the global key and is removed from the map, so its value is
        // not signed; this changes the map the caller passed in.
        if (paramMap.containsKey("appkey")) {
            secretKey = paramMap.get("appkey");
            paramMap.remove("appkey");
        } else {
            secretKey = BSGameInfo.getInstance().appkey;

            if (TextUtils.isEmpty(secretKey)) {
                return "";
            }
        }

        // Keys sort in String natural order, which is case-sensitive, so "B" comes before "a".
        List<String> keyList = sortParams(paramMap.keySet());

        StringBuilder signBuilder = new StringBuilder();

        // Only values are joined, with no names or separators; e.g. {b=2, a=1, token=t} gives
        // "12".
        for (String key : keyList) {
            if (key != null &&
                    !key.equalsIgnoreCase(PARAM_SIGN_EXCLUDE_ITEM_NAME) &&
                    !key.equalsIgnoreCase(PARAM_SIGN_EXCLUDE_ITEM_DESC) &&
                    !key.equalsIgnoreCase(PARAM_SIGN_EXCLUDE_FEIGN_SIGN) &&
                    !key.equalsIgnoreCase(PARAM_SIGN_EXCLUDE_TOKEN) &&
                    !key.equalsIgnoreCase(PARAM_SIGN_EXCLUDE_SIGN) &&
                    !TextUtils.isEmpty(paramMap.get(key))) {
                signBuilder.append(paramMap.get(key));
            }
        }

        return MD5.sign(signBuilder.toString(), secretKey);
    }

    private static List<String> sortParams(Set<String> paramSet) {
        if (paramSet == null || paramSet.isEmpty()) {
            return Collections.emptyList();
        }

        List<String> paramList = new ArrayList<>(paramSet);
        Collections.sort(paramList);
        return paramList;
    }
}
