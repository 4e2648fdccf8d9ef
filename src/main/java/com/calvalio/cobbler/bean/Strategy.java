/*
 * Decides whether a patch applies to the current device. parse reads a patch id plus optional
 * lists of game ids, app versions, models and brands, and an optional OS rule. matchPatchIds then
 * checks the caller's values against them. A list that is absent or empty places no limit, and the
 * first failing check ends the match with false.
 */
package com.calvalio.cobbler.bean;

import com.calvalio.cobbler.utils.JSONUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Strategy {
    public static class OSStrategy {
        public String op;
        public List<Integer> version;

        public void parse(JSONObject json) throws JSONException {
            version = JSONUtil.optJSONArray(
                    json.optJSONArray("version"),
                    Integer.class);
            op = json.getString("op");
        }

        /**
         * With op ">" the system version must exceed at least one listed version, so in effect it
         * is compared with the smallest. "<" needs it below at least one listed version, and "="
         * or any other op requires an exact member. Example: version [21, 26], op ">", sysVer 23
         * passes since 23 > 21; with "<" it also passes since 23 < 26.
         */
        public boolean match(int sysVer) {
            if (version == null || version.isEmpty()) {
                return true;
            }

            switch (op) {
                case ">":
                    for (Integer ver : version) {
                        if (sysVer > ver) {
                            return true;
                        }
                    }
                    return false;

                case "<":
                    for (Integer ver : version) {
                        if (sysVer < ver) {
                            return true;
                        }
                    }
                    return false;

                case "=":
                default:
                    return version.contains(sysVer);
            }
        }
    }

    public List<String> gameIdList;
    public List<String> appVerList;
    public List<String> modelList;
    public List<String> brandList;
    public OSStrategy osStrategy;
    public String patchId;

    public void parse(JSONObject json) throws JSONException {
        patchId = json.getString("patchId");
        gameIdList = JSONUtil.optJSONArray(
                json.optJSONArray("gameIdList"),
                String.class);
        appVerList = JSONUtil.optJSONArray(
                json.optJSONArray("appVerList"),
                String.class);
        modelList = JSONUtil.optJSONArray(
                json.optJSONArray("modelList"),
                String.class);
        brandList = JSONUtil.optJSONArray(
                json.optJSONArray("brandList"),
                String.class);

        JSONObject osJson = json.optJSONObject("osStrategy");
        // The OS rule is optional; leaving osStrategy null makes matchPatchIds skip the system
        // version check.
        osStrategy = osJson == null ? null : new OSStrategy();
        if (osStrategy != null) {
            osStrategy.parse(osJson);
        }
    }

    public boolean matchPatchIds(String gameId, String appVer, int sysVer,
            String brand, String device) {
        // 是否匹配游戏ID
        if (!stringListMatch(gameIdList, gameId)) {
            return false;
        }
        // 是否匹配机型
        if (!stringListMatch(modelList, device)) {
            return false;
        }
        // 是否匹配品牌
        if (!stringListMatch(brandList, brand)) {
            return false;
        }

        // 是否匹配app版本
        if (!stringListMatch(appVerList, appVer)) {
            return false;
        }

        if (osStrategy != null && !osStrategy.match(sysVer)) {
            return false;
        }

        return true;
    }

    /**
     * True when target is null, empty or contains ruler; a null ruler matches a non-empty list
     * only if that list holds null.
     */
    private boolean stringListMatch(List<String> target, String ruler) {
        if (target == null || target.isEmpty() || target.contains(ruler)) {
            return true;
        } else {
            return false;
        }
    }

}
