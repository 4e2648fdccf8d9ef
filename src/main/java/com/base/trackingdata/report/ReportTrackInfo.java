/*
 * Uploads stored tracking records to the server. The init and timer paths pick a batch size from
 * the config, read that many records from the database by log level and check the network rule.
 * They then turn each record into a ReportModel with flattened key-value fields, build a JSON body
 * of the form {"logs":[...]}, sign it and post it through TrackApi. On success the batch is passed
 * back to DataBaseManager, and TrackActions is told the outcome; the quick path sends one record
 * without those checks.
 */
package com.base.trackingdata.report;

import android.content.Context;
import android.text.TextUtils;

import com.base.commonlib.device.RSAUtils;
import com.base.trackingdata.Track;
import com.base.trackingdata.api.TrackApi;
import com.base.trackingdata.config.TrackConfig;
import com.base.trackingdata.constants.LogLevel;
import com.base.trackingdata.dispather.TrackActions;
import com.calvalio.cobbler.http.StringCallback;
import com.base.trackingdata.model.ReportModel;
import com.base.trackingdata.storage.database.BaseBean;
import com.base.trackingdata.storage.database.DataBaseManager;
import com.base.trackingdata.storage.database.DbDataHelper;
import com.base.trackingdata.utils.NetworkUtils;
import com.base.trackingdata.utils.SingUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportTrackInfo implements ReportTrack, ReportStatus {
    private static ReportTrackInfo reportTrackInfor;
    private Context context;

    /**
     * Only the first call's context is kept; later contexts are ignored once the instance exists.
     */
    public static ReportTrackInfo getInstance(Context context) {
        if (reportTrackInfor == null) {
            synchronized (ReportTrackInfo.class) {
                if (reportTrackInfor == null) {
                    reportTrackInfor = new ReportTrackInfo(context);
                }
            }
        }
        return reportTrackInfor;
    }

    public ReportTrackInfo(Context context) {

        this.context = context;
    }

    @Override
    public void reportInitInfo(TrackConfig trackConfig) {
        // Only the exact string "false" stops reporting; null or any other value goes on.
        if ("false".equals(trackConfig.getLog_enable())) {
            return;
        }
        int countInt;
        // Full logging sends up to 1000 records at once; any other level takes its count from
        // ReportTrackHelper. A batch_count of "1000" also lands here.
        if (checkLogelevel(trackConfig) == Integer.parseInt("1000")) {
            countInt = Integer.parseInt("1000");
        } else {
            countInt = ReportTrackHelper.calculateSendCount(context, trackConfig);
        }
        List<BaseBean> baseBeans = getReportData(trackConfig, countInt);
        if (prepareRequest(trackConfig, baseBeans)) {
            requestInfo(baseBeans);
        }
    }

    @Override
    public void reportTimerInfo(TrackConfig trackConfig) {
        if ("false".equals(trackConfig.getLog_enable())) {
            return;
        }
        // Unlike init, the timer path uses the configured count directly, so a config with
        // batch_count "20" reads at most 20 records.
        int count = checkLogelevel(trackConfig);
        List<BaseBean> baseBeans = getReportData(trackConfig, count);
        if (prepareRequest(trackConfig, baseBeans)) {
            requestInfo(baseBeans);
        }
    }

    @Override
    public void reportQuickInfo(BaseBean baseBean) {
        // Skips the log_enable, batch and network checks and never resets the report state in
        // TrackActions.
        requestInfo(baseBean);
    }

    /**
     * 上报必要条件检查
     */
    private boolean prepareRequest(TrackConfig trackConfig, List<BaseBean> beans) {
        // Returns false on a null or empty batch; with wifi_only "true" it returns true only on a
        // WIFI connection, and otherwise it returns true.
        if (beans != null && !beans.isEmpty()) {
            if (trackConfig.getWifi_only().equals("true")) {
                return NetworkUtils.networkType(context).equals("WIFI");
            }
        } else {
            return false;
        }
        return true;
    }


    /**
     * Picks the batch size: 10 with no config, 1000 when the log level equals LogLevel.full, else
     * the parsed batch_count, else 10. A non-numeric batch_count throws NumberFormatException.
     */
    private int checkLogelevel(TrackConfig trackConfig) {
        if (trackConfig == null) {
            return Integer.parseInt("10");
        }
        if (trackConfig.getLog_level() != null && trackConfig.getLog_level().equals(LogLevel.full)) {
            return Integer.parseInt("1000");
        }
        if (trackConfig.getBatch_count() != null) {
            return Integer.parseInt(trackConfig.getBatch_count());
        }
        return Integer.parseInt("10");
    }

    /**
     * Level "1" reads records of any level, "2" uses the normal query with the dispensable level,
     * and "3" reads only important records. A null or other level yields null, which
     * prepareRequest treats as nothing to send.
     */
    private List<BaseBean> getReportData(TrackConfig trackConfig, int count) {
        List<BaseBean> baseBeans = null;
        if (trackConfig.getLog_level() == null)
            return null;
        switch (trackConfig.getLog_level()) {
            case "1":
                baseBeans = DbDataHelper.getInstance().queryCountBean(context, count);
                break;
            case "2":
                baseBeans = DbDataHelper.getInstance().queryNormalCountBean(context, LogLevel.dispensable.getLevel(), count);
                break;
            case "3":
                baseBeans = DbDataHelper.getInstance().queryCountBean(context, LogLevel.important.getLevel(), count);
                break;
        }
        return baseBeans;
    }


    /**
     * Any exception while converting a record drops the whole batch before a request is made. On
     * success the report state is set first and then the same list goes to
     * DataBaseManager.updateList; an error only sets the failed state.
     */
    private synchronized void requestInfo(final List<BaseBean> baseBeanList) {
        if (baseBeanList != null && baseBeanList.size() > 0) {
            String postInfoStr = "";
            List<ReportModel> reportModelList = new ArrayList<>();
            try {
                for (int i = 0; i < baseBeanList.size(); i++) {
                    reportModelList.add(fromateReortData(baseBeanList.get(i)));
                }
                postInfoStr = toReportModeJsonString(reportModelList);
            } catch (Exception e) {
                return;
            }
            String sign = SingUtils.signAlgorithm(postInfoStr);
            // The same source and topic strings are used by both send paths.
            TrackApi.reportInfo("L-EVENT-TRACING-SDK", "EVENT-LOG-TOPIC", sign, postInfoStr, new StringCallback() {
                @Override
                public void onSuccess(String response) {
                    try {
                        reportSuccess();
                        DataBaseManager.getInstance(context).updateList(baseBeanList);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onError(Exception exception) {
                    reportFailure();
                }
            });
        }

    }

    /**
     * On success only this record goes to DataBaseManager.update; errors are ignored and the
     * report state is not touched.
     */
    private synchronized void requestInfo(final BaseBean baseBean) {
        ReportModel reportModel = fromateReortData(baseBean);
        List<ReportModel> reportModelList = new ArrayList<>();
        reportModelList.add(reportModel);
        String postInfoStr = toReportModeJsonString(reportModelList);
        String sign = SingUtils.signAlgorithm(postInfoStr);
        TrackApi.reportInfo("L-EVENT-TRACING-SDK", "EVENT-LOG-TOPIC", sign, postInfoStr, new StringCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    DataBaseManager.getInstance(context).update(baseBean);
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(Exception exception) {

            }
        });
    }


    /**
     * Builds {"logs":[{"level","trace_id","log_id","ts","kvs":{...}}]} with one entry per model,
     * in list order; a null list or any JSON error yields an empty string.
     */
    private String toReportModeJsonString(List<ReportModel> reportModelList) {
        if (reportModelList == null) {
            return "";
        }
        try {
            JSONObject parentObject = new JSONObject();
            JSONArray parentArray = new JSONArray();
            parentObject.put("logs", parentArray);
            for (ReportModel reportModel : reportModelList) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("level", reportModel.getLevel());
                jsonObject.put("trace_id", reportModel.getTrace_id());
                jsonObject.put("log_id", reportModel.getLog_id());
                jsonObject.put("ts", reportModel.getTs());
                JSONObject kvsJsonObject = new JSONObject();
                Map<String, String> map = reportModel.getKvs();
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    kvsJsonObject.put(entry.getKey(), entry.getValue());
                }
                jsonObject.put("kvs", kvsJsonObject);
                parentArray.put(jsonObject);
            }
            return parentObject.toString();
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * Maps a stored record to the upload model: level is fixed at "2", log_id comes from game_id
     * and ts from logTime.
     */
    private synchronized ReportModel fromateReortData(BaseBean baseBean) {
        String extension = baseBean.getTrackDetail();
        ReportModel reportModel = new ReportModel();
        reportModel.setLevel("2");
        reportModel.setLog_id(String.valueOf(baseBean.getGame_id()));
        reportModel.setTrace_id(baseBean.getTrace_id());
        reportModel.setTs("" + baseBean.getLogTime());
        Map<String, String> resultMap = new HashMap<>();
        try {
            // A device-info string that fails to parse leaves the map empty, but the fixed fields
            // below are still added.
            JSONObject obj = new JSONObject(baseBean.getDeviceInfo());
            Stack<JSONObject> stObj = new Stack<>();
            stObj.push(obj);
            //将json格式的map 转化为key-value格式的map
            JsonToMap(stObj, resultMap);
        } catch (Exception e) {

        }
        // These puts run after the flattening, so a device key with the same name, such as uid, is
        // replaced.
        resultMap.put("log_time", formatTime(baseBean.getLogTime()));
        resultMap.put("event_id", baseBean.getEventId());
        resultMap.put("page_name", baseBean.getPageName());
        //宽字段扩展信息加密
        if (Track.isEncrypt && !TextUtils.isEmpty(extension)) {
            // An empty or null extension is never encrypted and is sent as it stands.
            extension = RSAUtils.encryptByPublicKey(extension);
        }
        resultMap.put("extensions", extension);
        resultMap.put("server_id", Track.serverId);
        resultMap.put("channel_id", Track.channelId);
        resultMap.put("merchant_id", Track.merchatId);
        resultMap.put("sdk_type", Track.sdkType);
        resultMap.put("module", baseBean.getModel_name());
        resultMap.put("sn", String.valueOf(baseBean.getTrackSn()));
        resultMap.put("is_focus", "" + baseBean.isIs_focus());
        // Sends the numeric event code from getLogType, not the stored type text.
        resultMap.put("event_type", "" + getLogType(baseBean.getLogType()));
        resultMap.put("uid", "" + Track.user_id);
        resultMap.put("sdk_ver", "" + Track.sdkVer);
        resultMap.put("proid", "" + Track.proid);
        resultMap.put("game_id", Track.appId);
        reportModel.setKvs(resultMap);
        return reportModel;
    }

    /**
     * A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe; the time
     * uses the device's default time zone.
     */
    private String formatTime(long time) {
        try {
            SimpleDateFormat logTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return logTimeFormat.format(new Date(time));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Maps click to 1, system to 2, exposure to 3, pv to 4 and custom to 5, so "pv" gives "4",
     * while null, empty or any other type gives "0".
     */
    private String getLogType(String type) {
        String returnType = "0";
        if (TextUtils.isEmpty(type)) return returnType;
        switch (type) {
            case "click":
                returnType = "1";
                break;
            case "system":
                returnType = "2";
                break;
            case "exposure":
                returnType = "3";
                break;
            case "pv":
                returnType = "4";
                break;
            case "custom":
                returnType = "5";
                break;
        }
        return returnType;
    }

    /**
     * Pops one object and walks its keys: a nested object is pushed and flattened by a recursive
     * call, and any other value is stored as its string form. Nesting is dropped from keys, so
     * {"a":1,"b":{"c":2}} gives a="1" and c="2", and a later key with the same name overwrites an
     * earlier one.
     */
    private void JsonToMap(Stack<JSONObject> stObj, Map<String, String> resultMap) throws Exception {
        if (stObj == null && stObj.pop() == null)
            return;
        JSONObject json = stObj.pop();
        Iterator<String> it = json.keys();
        while (it.hasNext()) {
            String key = it.next();
            Object value = json.get(key);
            if (value instanceof JSONObject) {
                stObj.push((JSONObject) value);
                JsonToMap(stObj, resultMap);
            } else {
                resultMap.put(key, String.valueOf(value));
            }
        }
    }

    @Override
    public void reportSuccess() {
        // Both status calls act only when a context was given; a null context makes them do
        // nothing.
        if (context != null) {
            TrackActions.getInstance().resetReportState(TrackActions.STATE_SUCCESS);
        }
    }

    @Override
    public void reportFailure() {
        if (context != null) {
            TrackActions.getInstance().resetReportState(TrackActions.STATE_FAILED);
        }
    }

}
