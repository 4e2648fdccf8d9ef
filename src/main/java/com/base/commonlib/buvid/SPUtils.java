/*
 * Wraps one private SharedPreferences file for typed reads and writes, and stores a buvid record
 * and a udid in it. put and get choose the editor or getter from the runtime type of the value or
 * the default. Writes go through SharedPreferencesCompat, which calls Editor.apply via reflection
 * and falls back to commit. putBuvid reads the stored JSON record so that the earlier curBuvid
 * becomes oldBuvid. getBuvid parses that record, or when nothing is stored, returns a
 * BuvidV2Helper id without saving it.
 */
package com.base.commonlib.buvid;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONObject;

/**
 * SharedPreferences 工具类
 *
 */
public class SPUtils {

    private static final String FILE_NAME = "uo_sdk_config_data";
    public static final String PREFS_KEY_BUVID = "buvid";
    public static final String PREFS_KEY_UDID = "udid";


    /**
     * Values that are not String, Integer, Boolean, Float or Long are stored through toString(). A
     * null object reaches that call and throws NullPointerException.
     */
    public static void put(Context context, String key, Object object) {

        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object.toString());
        }

        // The write goes through apply when it exists, so the disk write happens asynchronously
        // while the in-memory value updates at once.
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 获取保存的数据
     *
     * @param context 上下文
     * @param key     键
     * @param defaultObject 默认值
     * @return 保存的值，类型不支持时为 null
     */
    public static Object get(Context context, String key, Object defaultObject) {
        // The getter is chosen from the default's type. A null or unsupported default returns null
        // even when the key exists. If the stored value has a different type, SharedPreferences
        // throws ClassCastException.
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);

        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }

        return null;
    }

    /**
     * 移除SharedPreference
     *
     * @param context 上下文
     * @param key     键
     */
    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 删除所有数据
     *
     * @param context 上下文
     */
    public static void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * sp中是否包含key
     */
    public static boolean contains(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    /**
     * 返回所有保存的数据
     */
    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return sp.getAll();
    }

    /**
     * 存储buvid
     */
    public static void putBuvid(Context context, String buvid) {
        try {
            PersistEnv persistEnv = new PersistEnv();
            PersistEnv storedEnv = null;
            // The String cast holds because a String default selects getString.
            String stored = (String) get(context, PREFS_KEY_BUVID, "");
            if (!TextUtils.isEmpty(stored)) {
                try {
                    storedEnv = new PersistEnv();
                    // Only curBuvid is read, and the stored oldBuvid is dropped. A malformed
                    // record sets storedEnv to null, so the new id then serves as both old and
                    // current.
                    storedEnv.curBuvid = new JSONObject(stored).optString("curBuvid");
                } catch (Throwable ignore) {
                    storedEnv = null;
                }
            }
            // Example: with {"oldBuvid":"A","curBuvid":"B"} stored, putBuvid("C") writes old B and
            // current C. With nothing stored, it writes C for both.
            if (storedEnv != null) {
                if (!TextUtils.isEmpty(storedEnv.curBuvid)) persistEnv.oldBuvid = storedEnv.curBuvid;
                else persistEnv.oldBuvid = buvid;
            } else persistEnv.oldBuvid = buvid;
            persistEnv.curBuvid = buvid;
            String persistEnvString = getPersistEnv(persistEnv);
            // Serialization failure yields an empty string, so nothing is written and the previous
            // record stays.
            if (!TextUtils.isEmpty(persistEnvString))
                put(context, PREFS_KEY_BUVID, persistEnvString);
        } catch (Throwable ignore) {
        }
    }


    /**
     * 序列化为 JSON 字符串
     */
    private static String getPersistEnv(PersistEnv persistEnv) {
        try {
            JSONObject jsonObj = new JSONObject();
            if (persistEnv != null) {
                jsonObj.put("oldBuvid", persistEnv.oldBuvid);
                jsonObj.put("curBuvid", persistEnv.curBuvid);
                return jsonObj.toString();
            }
        } catch (Throwable ignore) {
        }
        return "";
    }

    /**
     * 获取buvid
     */
    public static PersistEnv getBuvid(Context context) {
        PersistEnv persistEnv = new PersistEnv();
        try {
            String storedString = (String) get(context, PREFS_KEY_BUVID, "");
            // If nothing is stored and BuvidV2Helper also returns empty, parsing "" throws. The
            // catch then returns a PersistEnv in its constructor state.
            if (TextUtils.isEmpty(storedString)) {
                // This id is returned but not persisted here; only putBuvid writes the record.
                String buvidV2 = BuvidV2Helper.getInstance().getBuvidV2(context);
                if (!TextUtils.isEmpty(buvidV2)) {
                    persistEnv = new PersistEnv();
                    persistEnv.oldBuvid = buvidV2;
                    persistEnv.curBuvid = buvidV2;
                    return persistEnv;
                }
            }
            JSONObject jsonObj = new JSONObject(storedString);
            // optString gives "" for a missing key, so a record without oldBuvid yields an empty
            // oldBuvid.
            persistEnv.curBuvid = jsonObj.optString("curBuvid");
            persistEnv.oldBuvid = jsonObj.optString("oldBuvid");
        } catch (Throwable ignore) {
        }
        return persistEnv;
    }

    /**
     * 获取udid
     */
    public static String getUdid(Context context) {
        // Returns "" when no udid has been stored.
        return (String) get(context, PREFS_KEY_UDID, "");
    }

    /**
     * 存储udid
     */
    public static void putUdid(Context context, String udid) {
        put(context, PREFS_KEY_UDID, udid);
    }

    private static class SharedPreferencesCompat {
        /**
         * The reflective lookup runs once, during class initialization. The result is null when
         * Editor has no apply method.
         */
        private static final Method sApplyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class<SharedPreferences.Editor> cls = SharedPreferences.Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException unused) {
                return null;
            }
        }

        static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException unused) {
            }
            // commit writes synchronously. It runs only when apply is missing or the reflective
            // call threw; a successful apply returns earlier.
            editor.commit();
        }
    }
}
