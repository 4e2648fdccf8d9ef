/*
 * Holds one logged-in user's identity, channel credentials and account status, and moves them two
 * separate ways. The static save, load and clear methods persist only userID, channelUID,
 * channelToken and channelUName in the private SharedPreferences file "user". The Parcelable
 * methods copy most of the fields between components. So most fields survive a parcel round trip,
 * but only those four survive save followed by load.
 */
package com.obratix.android.uo.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

public class User implements Parcelable {
    public String userID;//登录成功的id
    public String sessionid;
    public String user_token;

    public String channelID;
    public String channelUID;//渠道返回的用户ID
    public String channelToken;//渠道返回的token
    public String channelUName;//渠道返回的用户名
    public String channelPayToken;//渠道支付必须的字段
    public String hf_verified_uid;
    public String pf;
    public String pfkey;

    public int auth_stats;
    public int age;
    public long server_time;//服务端当前时间
    public long apply_time;
    public long close_time;
    public String tips;

    public String tencentLoginType;

    public String gameRoleJSONString;


    public String toutiao_channel_uid;
    public String extra;

    public String creator;

    /**
     * Sets the four persisted fields; all others keep their defaults.
     */
    public User(String userID, String channelUID, String channelToken, String channelUName) {
        this.userID = userID;
        this.channelToken = channelToken;
        this.channelUID = channelUID;
        this.channelUName = channelUName;
    }

    public User() {
    }

    public String coolpadOpenId;
    public String coolpadExpiresIn;
    public String coolpadRefrestoken;


    /**
     * commit writes synchronously and returns whether the write succeeded. A null user throws
     * before anything is written. A null field value removes that key instead of storing it.
     */
    public static boolean save(Context context, User user) {
        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        return preferences.edit()
                .putString("userID", user.userID)
                .putString("channelUID", user.channelUID)
                .putString("channelToken", user.channelToken)
                .putString("channelUName", user.channelUName)
                .commit();
    }

    /**
     * Removes every key in the "user" file, not just the four written by save.
     */
    public static boolean clear(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        return preferences.edit().clear().commit();
    }

    /**
     * Returns null unless both the userID and channelToken keys exist; channelUID and channelUName
     * may still come back null. Because save drops a key whose value is null, saving a user whose
     * channelToken is null makes the next load return null.
     */
    public static User load(Context context) {
        User user = null;
        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);

        if (preferences.contains("userID") &&
                preferences.contains("channelToken")) {
            String userID = preferences.getString("userID", null);
            String channelUID = preferences.getString("channelUID", null);
            String channelToken = preferences.getString("channelToken", null);
            String channelUName = preferences.getString("channelUName", null);
            user = new User(userID, channelUID, channelToken, channelUName);
        }
        return user;
    }

    /**
     * Field order must match writeToParcel exactly, including the two ints after extra and the
     * three longs near the end: apply_time, close_time, then server_time.
     */
    protected User(Parcel in) {
        userID = in.readString();
        channelID = in.readString();
        sessionid = in.readString();
        channelUID = in.readString();
        channelToken = in.readString();
        channelUName = in.readString();
        extra = in.readString();
        auth_stats = in.readInt();
        age = in.readInt();
        channelPayToken = in.readString();
        pf = in.readString();
        pfkey = in.readString();
        tencentLoginType = in.readString();
        coolpadExpiresIn = in.readString();
        coolpadOpenId = in.readString();
        coolpadRefrestoken = in.readString();
        creator = in.readString();
        hf_verified_uid = in.readString();
        user_token = in.readString();
        apply_time = in.readLong();
        close_time = in.readLong();
        server_time = in.readLong();
        tips = in.readString();
        gameRoleJSONString = in.readString();
    }

    /**
     * flags is unused. Null strings are written and are read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userID);
        dest.writeString(channelID);
        dest.writeString(sessionid);
        dest.writeString(channelUID);
        dest.writeString(channelToken);
        dest.writeString(channelUName);
        dest.writeString(extra);
        dest.writeInt(auth_stats);
        dest.writeInt(age);
        dest.writeString(channelPayToken);
        dest.writeString(pf);
        dest.writeString(pfkey);
        dest.writeString(tencentLoginType);
        dest.writeString(coolpadExpiresIn);
        dest.writeString(coolpadOpenId);
        dest.writeString(coolpadRefrestoken);
        dest.writeString(creator);
        dest.writeString(hf_verified_uid);
        dest.writeString(user_token);
        dest.writeLong(apply_time);
        dest.writeLong(close_time);
        dest.writeLong(server_time);
        dest.writeString(tips);
        dest.writeString(gameRoleJSONString);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

}
