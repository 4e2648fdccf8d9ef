/*
 * Creates and opens the tracker's SQLite database, which holds one table whose rows start pending
 * and are flipped to uploaded once the server accepts them; DbDataHelper does the other reads and
 * writes through this same helper.
 */
package com.base.trackingdata.storage.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * Opens the tracker's database (one table of stored events) and marks sent events.
 */
public class DataBaseManager extends SQLiteOpenHelper {
    /**
     * Package-visible so DbDataHelper queries the same table name.
     */
    static final String TABLE = "track_info";
    private static DataBaseManager instance;
    private final Context context;

    private DataBaseManager(Context context) {
        super(context, "track_data.db", null, 1);
        this.context = context;
    }

    /** One helper per application context. */
    public static synchronized DataBaseManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Compared by identity: a different application context replaces the shared helper,
        // otherwise the existing one is reused.
        if (instance == null || instance.context != app) {
            instance = new DataBaseManager(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // uploaded defaults to 0 because insert never sets it, so each new row starts pending;
        // AUTOINCREMENT ids only grow, which gives the queries their oldest-first order.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, logid TEXT, trackDetail TEXT,"
                + " eventId TEXT, pageName TEXT, logType TEXT, user_id TEXT, deviceInfo TEXT, logLevel TEXT, trace_id TEXT,"
                + " server_id TEXT, game_id TEXT, sdk_ver TEXT, app_id TEXT, model_name TEXT, isWrite TEXT,"
                + " is_focus INTEGER, uploaded INTEGER DEFAULT 0, trackSn INTEGER, logTime INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The server accepted these events: they leave the pending set. */
    public void updateList(List<BaseBean> baseBeans) {
        SQLiteDatabase db = getWritableDatabase();
        // One transaction around the batch, so either all rows are marked or, on an exception,
        // none are; update reuses the same database object and so joins it.
        db.beginTransaction();
        try {
            for (BaseBean baseBean : baseBeans) {
                update(baseBean);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void update(BaseBean baseBean) {
        ContentValues values = new ContentValues();
        values.put("uploaded", 1);
        getWritableDatabase().update(TABLE, values, "game_id = ?", new String[]{baseBean.getGame_id()});
        baseBean.Uploaded = true;
    }
}
