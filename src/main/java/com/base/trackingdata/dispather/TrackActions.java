/*
 * Singleton that turns each TrackModel into a BaseBean and queues it as an EventMessage. It also
 * runs a repeating TrackTimer whose ticks enqueue a type 2 message, and stretches or restores the
 * timer period from report outcomes. Construction reads the config, starts the timer, trims and
 * ages stored rows, then reports the init info. acceptInfo calls formatBaseBean and then enqueues
 * the bean. The TrackControlCenter methods store beans and start timed reports, and
 * resetReportState takes the result of a request.
 */
package com.base.trackingdata.dispather;

import android.content.Context;
import android.text.TextUtils;

import com.base.trackingdata.Track;
import com.base.trackingdata.config.TrackConfig;
import com.base.trackingdata.config.TrackConfigHelper;
import com.base.trackingdata.constants.GlobeContext;
import com.base.trackingdata.constants.TrackConstants;
import com.base.trackingdata.constants.TrackType;
import com.base.trackingdata.model.TrackModel;
import com.base.trackingdata.mq.EventMessage;
import com.base.trackingdata.mq.EventMessageQueue;
import com.base.trackingdata.report.ReportTrackInfo;
import com.base.trackingdata.storage.database.BaseBean;
import com.base.trackingdata.storage.database.DbDataHelper;
import com.base.trackingdata.utils.TrackId;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

public class TrackActions implements TrackControlCenter {
    private static TrackActions trackActions;
    /**
     * Backoff cap in seconds; the constructor replaces it with the configured value.
     */
    private long maxInterval = Integer.parseInt(TrackConstants.MAXNTERVAL);

    /**
     * Base period in seconds that a successful report restores.
     */
    private long initInterval = Integer.parseInt(TrackConstants.INTERVAL);
    private long currentInterval = Integer.parseInt(TrackConstants.INTERVAL);

    private TrackConfig trackConfig;
    /**
     * Current backoff period in seconds; it grows in reportFailure and stays 0 if the config
     * interval was 0.
     */
    private long interval;
    /**
     * Sequence counters kept separately for focus (real-time) and normal events. They are static
     * and never reset, and are only advanced from the synchronized acceptInfo.
     */
    public static int SN_REAL_TIME = 0;
    public static int SN_FIXED_ITEM = 0;


    /**
     * resetReportState compares against these two codes and ignores any other value.
     */
    public static final int STATE_SUCCESS = 9351;
    public static final int STATE_FAILED = 4933;
    public static final String WRITE = "write";

    /**
     * Runs on the TrackTimer thread and only enqueues a message, so the timer thread does no
     * reporting work itself.
     */
    private TrackTimer.TrackLooperCallback callback = new TrackTimer.TrackLooperCallback() {
        @Override
        public void onCallback() {
            // 2: timer tick message
            EventMessageQueue.getInstance().put(new EventMessage(2));
        }
    };

    /**
     * Any exception ends the remaining setup silently; for example, a non-numeric interval leaves
     * the timer unstarted. With interval 0, the timer runs at the default period but the interval
     * field stays 0.
     */
    private TrackActions() {
        try {
            trackConfig = TrackConfigHelper.getLocalConfig(Track.getRemoteSDKConfig());
            interval = Long.parseLong(trackConfig.getInterval());
            maxInterval = Long.parseLong(trackConfig.getMaxinterval());
            if (interval != 0) {
                initInterval =interval;
                currentInterval = initInterval;
                // Seconds to milliseconds, so an interval of 15 ticks every 15000 ms.
                TrackTimer.getInstance().setCallback(callback).setInterval(interval * 1000).start();
            } else {
                TrackTimer.getInstance().setCallback(callback).setInterval(Long.parseLong(TrackConstants.INTERVAL) * 1000).start();
            }
            // Trims stored rows based on the config when localMaxCount is non-zero.
            if (trackConfig.getLocal_max_count() != null && Long.parseLong(trackConfig.getLocal_max_count()) != 0L) {
                DbDataHelper.getInstance().deleteTrackInfo(GlobeContext.getGlobeContext(), trackConfig);
            }
            if (trackConfig.getLog_stale() != null) {
                Long logStale = Long.parseLong(trackConfig.getLog_stale());
                // -1 disables the stale pass. Otherwise the cutoff is now minus logStale, e.g. 10000
                // means ten seconds ago.
                if (logStale != -1L) {
                    DbDataHelper.getInstance().updateOverData(GlobeContext.getGlobeContext(), System.currentTimeMillis() - logStale);
                }
            }
            ReportTrackInfo.getInstance(GlobeContext.getGlobeContext()).reportInitInfo(trackConfig);
        } catch (Exception e) {
        }
    }

    /**
     * Created lazily under the class lock, so the first caller pays for the whole constructor
     * setup.
     */
    public static synchronized TrackActions getInstance() {
        if (trackActions == null) {
            trackActions = new TrackActions();
        }
        return trackActions;
    }

    /**
     * The config is reloaded on each call. Sampling sets focus only for the PRODUCT log type, and
     * it overrides the model's force flag. The white-list check runs after it, so listed event ids
     * always become focus. If cacheThreshold is null, the event is dropped.
     */
    public synchronized void acceptInfo(TrackModel trackModel) {
        if (trackModel == null) {
            return;
        }
        TrackConfig config = TrackConfigHelper.getLocalConfig(Track.getRemoteSDKConfig());
        BaseBean baseBean = formatBaseBean(trackModel);
        if (Track.isSample) {
            baseBean.setIs_focus("PRODUCT".equals(baseBean.getLogType())); // 抽样采集数据使用
        }
        if (Track.WHITE_EVENT_ID.contains(baseBean.eventId)) {
            baseBean.setIs_focus(true);
        }
        // 埋点数据放入队列中 (3: real-time, 1: normal)
        if (config.getCache_threshold() != null) {
            // Reached only when cacheThreshold is non-null. The counter goes up after
            // its old value has been copied into the bean.
            baseBean.setTrackSn(baseBean.isIs_focus() ? SN_REAL_TIME : SN_FIXED_ITEM);
            updateSN(baseBean.isIs_focus());
            EventMessageQueue.getInstance().put(new EventMessage(baseBean.isIs_focus()?3:1, baseBean));
        }
    }

    /**
     * Not synchronized itself; it relies on acceptInfo holding the lock.
     */
    private static void updateSN(boolean realTime){
        if(realTime){
            SN_REAL_TIME = SN_REAL_TIME+1;
        }else{
            SN_FIXED_ITEM = SN_FIXED_ITEM+1;
        }
    }

    /**
     * Each bean gets a new random UUID as game_id, and user_id becomes "" when unset. A failure
     * while building the detail or device JSON leaves that field unset, and the bean is still
     * returned.
     */
    public synchronized BaseBean formatBaseBean(TrackModel trackModel) {
        BaseBean baseBean = new BaseBean();
        baseBean.setLogLevel(trackModel.getLogLevel());
        baseBean.setPageName(trackModel.getPage_name());
        baseBean.setEventId(trackModel.getEvent_id());
        baseBean.setLogType(trackModel.getTrackType());
        baseBean.setLogTime(trackModel.getLogTime());
        baseBean.setGame_id(UUID.randomUUID().toString());
        baseBean.setIsWrite(WRITE);
        baseBean.setModel_name(trackModel.getModel_name());
        baseBean.setTrace_id(TrackId.getTrackId());
        baseBean.setIs_focus(trackModel.isForce());
        baseBean.user_id = TextUtils.isEmpty(Track.user_id) ? "" : Track.user_id;

        // 将用户按压事件赋值到Detail中
        if(trackModel.getExtension() != null ) {
            // Writes into the caller's own extension map, so the model is changed and pressValue
            // is overwritten on each call.
            trackModel.getExtension().put("pressValue", TrackWindowCallBack.pressValue);
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("pressValue", TrackWindowCallBack.pressValue);
            trackModel.setExtension(map);
        }

        try {
            //拼接detail
            JSONObject jsonObject = new JSONObject();
            for (Map.Entry entry : trackModel.getExtension().entrySet()) {
                jsonObject.put((String) entry.getKey(), (String) entry.getValue());
            }
            baseBean.setTrackDetail(jsonObject.toString());
        } catch (Exception e) {
        }

        //拼接deviceinfo
        try {
            Map<String, String> deviceInfoMap;
            // A null track type throws here and is caught, leaving deviceInfo unset. SYSTEM events
            // get the full device info; all others get the common set.
            if (trackModel.getTrackType().equals(TrackType.SYSTEM.getType())) {
                deviceInfoMap = trackModel.getAllSystemDeviceInfo();
            } else {
                deviceInfoMap = trackModel.getCommonDeviceInfo();
            }
            JSONObject deviceInfo = new JSONObject();
            for (Map.Entry entry : deviceInfoMap.entrySet()) {
                // Null or empty values are skipped, so only fields that are present reach the
                // JSON.
                if (TextUtils.isEmpty((String) entry.getValue())) {
                    continue;
                }
                deviceInfo.put((String) entry.getKey(), (String) entry.getValue());
            }
            baseBean.setDeviceInfo(deviceInfo.toString());
        } catch (Exception e) {

        }
        // Provisional number; acceptInfo reassigns it once the final focus flag is known.
        if(trackModel.isForce()){
            baseBean.setTrackSn(SN_REAL_TIME);
        }else{
            baseBean.setTrackSn(SN_FIXED_ITEM);
        }
        return baseBean;
    }

    /**
     * 重置定时器时间
     */
    private void resetTimer(long oldInterval, long newInterval) {
        // TrackTimer reads the field when it reposts, so the pending wait finishes at the old
        // period and the new one applies from the next tick.
        TrackTimer.getInstance().setInterval(newInterval * 1000);
    }

    @Override
    public void writeTrackInfo(BaseBean baseBean, Context context) {
        DbDataHelper.getInstance().insert(context, baseBean);
    }

    @Override
    public void readTrackInfo(Context context) {
        // Reloads the config so each timed report uses the latest settings.
        TrackConfig config = TrackConfigHelper.getLocalConfig(Track.getRemoteSDKConfig());
        ReportTrackInfo.getInstance(context).reportTimerInfo(config);
    }

    /**
     * 网络请求结果
     */
    public synchronized void resetReportState(int state) {
        if (state == STATE_SUCCESS) {
            reportSuccess();
        } else if (state == STATE_FAILED) {
            reportFailure();
        }
    }

    /**
     * Acts only after a backoff, setting both the interval and the timer back to the base period.
     */
    private void reportSuccess() {
        if (currentInterval > initInterval) {
            resetTimer(currentInterval, initInterval);
            interval = initInterval;
            currentInterval = interval;
        }
    }

    /**
     * New interval is 2·interval + random[0, interval), in seconds. With max 300: 15 becomes
     * 30–44, say 37; then 74–110, say 90; then 180–269, say 225; then 450–674. At that point the
     * timer is set to 300, and because currentInterval ≥ 300, later failures return early.
     */
    private void reportFailure() {

        try {
            if (currentInterval >= maxInterval) {
                return;
            }
            // Skipping zero avoids nextInt(0), which throws IllegalArgumentException, and avoids a
            // period that could never grow.
            if (interval == 0 || maxInterval == 0) {

            } else {
                interval = interval * 2 + new Random().nextInt((int) interval);
                currentInterval = interval;
                if (interval < maxInterval) {
                    resetTimer(interval, interval);
                } else {
                    resetTimer(maxInterval, maxInterval);
                }
            }
        } catch (Exception e) {
        }
    }
}
