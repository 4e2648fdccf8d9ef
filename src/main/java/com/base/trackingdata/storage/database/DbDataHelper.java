/*
 * Stores events in the track_info table and reads them back as BaseBean objects, all through the
 * shared DataBaseManager helper. Batch queries return pending rows (uploaded = 0) oldest first by
 * row id, optionally split by logLevel. Two cleanup calls trim the table, one by row count and one
 * by the age of sent rows. Every read goes through one cursor-to-bean mapper, so a column added to
 * the table needs a line there and one in insert.
 */
package com.base.trackingdata.storage.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.base.trackingdata.config.TrackConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes stored events. Batches are the oldest events not yet sent.
 */
public class DbDataHelper {
    private static final DbDataHelper INSTANCE = new DbDataHelper();
    private static final String TABLE = DataBaseManager.TABLE;

    public static DbDataHelper getInstance() {
        return INSTANCE;
    }

    /**
     * logid and Uploaded are not written: the row id becomes logid afterwards, and uploaded takes
     * its column default of 0.
     */
    public void insert(Context context, BaseBean baseBean) {
        ContentValues values = new ContentValues();
        values.put("trackDetail", baseBean.trackDetail);
        values.put("eventId", baseBean.eventId);
        values.put("pageName", baseBean.pageName);
        values.put("logType", baseBean.logType);
        values.put("user_id", baseBean.user_id);
        values.put("deviceInfo", baseBean.deviceInfo);
        values.put("logLevel", baseBean.logLevel);
        values.put("trace_id", baseBean.trace_id);
        values.put("server_id", baseBean.server_id);
        values.put("game_id", baseBean.game_id);
        values.put("sdk_ver", baseBean.sdk_ver);
        values.put("app_id", baseBean.app_id);
        values.put("model_name", baseBean.model_name);
        values.put("isWrite", baseBean.isWrite);
        values.put("is_focus", baseBean.is_focus ? 1 : 0);
        values.put("trackSn", baseBean.trackSn);
        values.put("logTime", baseBean.logTime);
        long id = DataBaseManager.getInstance(context).getWritableDatabase().insert(TABLE, null, values);
        // SQLiteDatabase.insert returns -1 on failure, so a failed write leaves logid as "-1".
        baseBean.logid = String.valueOf(id);
    }

    /** The newest stored event with this id, or null. */
    public BaseBean queryLatestBean(Context context, String eventId) {
        // The highest id wins, so when several rows share one event id, the one inserted last is
        // returned.
        List<BaseBean> beans = query(context, "SELECT * FROM " + TABLE + " WHERE eventId = ? ORDER BY id DESC LIMIT 1", eventId);
        return beans.isEmpty() ? null : beans.get(0);
    }

    /** Pending events of any level. */
    public List<BaseBean> queryCountBean(Context context, int count) {
        // LIMIT is bound as text and SQLite reads it as a number; with count 50 and 80 pending
        // rows, the 50 lowest ids come back.
        return query(context, "SELECT * FROM " + TABLE + " WHERE uploaded = 0 ORDER BY id LIMIT ?", String.valueOf(count));
    }

    /** Pending events of this level. */
    public List<BaseBean> queryCountBean(Context context, String level, int count) {
        return query(context, "SELECT * FROM " + TABLE + " WHERE uploaded = 0 AND logLevel = ? ORDER BY id LIMIT ?", level, String.valueOf(count));
    }

    /** Pending events of any level but this one. */
    public List<BaseBean> queryNormalCountBean(Context context, String level, int count) {
        // A row whose logLevel is null fails both = and <>, so only the any-level query returns
        // it.
        return query(context, "SELECT * FROM " + TABLE + " WHERE uploaded = 0 AND logLevel <> ? ORDER BY id LIMIT ?", level, String.valueOf(count));
    }

    /** Keeps only the newest localMaxCount events. */
    public void deleteTrackInfo(Context context, TrackConfig trackConfig) {
        // Ignores the uploaded flag: with a limit of 1000 and 1200 rows, the 200 oldest go,
        // pending or not; a non-numeric setting throws NumberFormatException before any delete.
        DataBaseManager.getInstance(context).getWritableDatabase().execSQL("DELETE FROM " + TABLE
                + " WHERE id NOT IN (SELECT id FROM " + TABLE + " ORDER BY id DESC LIMIT ?)", new Object[]{Long.parseLong(trackConfig.getLocal_max_count())});
    }

    /** Drops sent events older than the cutoff (ms). */
    public void updateOverData(Context context, long time) {
        // Pending rows stay whatever their age; only rows already marked sent and older than the
        // cutoff are removed.
        DataBaseManager.getInstance(context).getWritableDatabase().delete(TABLE, "uploaded = 1 AND logTime < ?", new String[]{String.valueOf(time)});
    }

    private List<BaseBean> query(Context context, String sql, String... args) {
        List<BaseBean> beans = new ArrayList<>();
        // try-with-resources closes the cursor even when a lookup throws; getColumnIndexOrThrow
        // throws for a column missing from the table.
        try (Cursor c = DataBaseManager.getInstance(context).getReadableDatabase().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                BaseBean b = new BaseBean();
                b.logid = c.getString(c.getColumnIndexOrThrow("id"));
                b.trackDetail = c.getString(c.getColumnIndexOrThrow("trackDetail"));
                b.eventId = c.getString(c.getColumnIndexOrThrow("eventId"));
                b.pageName = c.getString(c.getColumnIndexOrThrow("pageName"));
                b.logType = c.getString(c.getColumnIndexOrThrow("logType"));
                b.user_id = c.getString(c.getColumnIndexOrThrow("user_id"));
                b.deviceInfo = c.getString(c.getColumnIndexOrThrow("deviceInfo"));
                b.logLevel = c.getString(c.getColumnIndexOrThrow("logLevel"));
                b.trace_id = c.getString(c.getColumnIndexOrThrow("trace_id"));
                b.server_id = c.getString(c.getColumnIndexOrThrow("server_id"));
                b.game_id = c.getString(c.getColumnIndexOrThrow("game_id"));
                b.sdk_ver = c.getString(c.getColumnIndexOrThrow("sdk_ver"));
                b.app_id = c.getString(c.getColumnIndexOrThrow("app_id"));
                b.model_name = c.getString(c.getColumnIndexOrThrow("model_name"));
                b.isWrite = c.getString(c.getColumnIndexOrThrow("isWrite"));
                // Any value other than 1 gives false.
                b.is_focus = c.getInt(c.getColumnIndexOrThrow("is_focus")) == 1;
                b.Uploaded = c.getInt(c.getColumnIndexOrThrow("uploaded")) == 1;
                b.trackSn = c.getInt(c.getColumnIndexOrThrow("trackSn"));
                b.logTime = c.getLong(c.getColumnIndexOrThrow("logTime"));
                beans.add(b);
            }
        }
        // Empty when nothing matches, never null.
        return beans;
    }
}
