/*
 * Parcelable holder for one protocol and privacy settings record: a privacy URL plus eight int
 * fields, each read and written through plain getters and setters. Instances are either built
 * empty and filled by setters, or rebuilt from a Parcel through CREATOR. writeToParcel and the
 * Parcel constructor must list the fields in the same order, one String then eight ints, because
 * the Parcel carries no field names. A new field has to be added at the same position in both.
 */
package com.obratix.android.uo.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ProtocolModel implements Parcelable {

    private String privacyUrl;
    private int protocolVersion;
    private int privacySwitch;
    private int userAgreementSwitch;
    private int privacyPopSwitch;
    private int userPopSwitch;
    private int reminderPopSwitch;
    private int uoPushSetting;
    private int code;

    /**
     * Leaves privacyUrl null and every int at 0.
     */
    public ProtocolModel() {
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public int getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(int protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public int getPrivacySwitch() {
        return privacySwitch;
    }

    public void setPrivacySwitch(int privacySwitch) {
        this.privacySwitch = privacySwitch;
    }

    public int getUserAgreementSwitch() {
        return userAgreementSwitch;
    }

    public void setUserAgreementSwitch(int userAgreementSwitch) {
        this.userAgreementSwitch = userAgreementSwitch;
    }

    public int getPrivacyPopSwitch() {
        return privacyPopSwitch;
    }

    public void setPrivacyPopSwitch(int privacyPopSwitch) {
        this.privacyPopSwitch = privacyPopSwitch;
    }

    public int getUserPopSwitch() {
        return userPopSwitch;
    }

    public void setUserPopSwitch(int userPopSwitch) {
        this.userPopSwitch = userPopSwitch;
    }

    public int getReminderPopSwitch() {
        return reminderPopSwitch;
    }

    public void setReminderPopSwitch(int reminderPopSwitch) {
        this.reminderPopSwitch = reminderPopSwitch;
    }

    public int getUoPushSetting() {
        return uoPushSetting;
    }

    public void setUoPushSetting(int uoPushSetting) {
        this.uoPushSetting = uoPushSetting;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * protocolVersion is wrapped in single quotes although it is an int, e.g. protocolVersion='2';
     * the other ints are printed bare.
     */
    @Override
    public String toString() {
        return "ProtocolModel{" +
                "privacyUrl='" + privacyUrl + '\'' +
                ", protocolVersion='" + protocolVersion + '\'' +
                ", privacySwitch=" + privacySwitch +
                ", userAgreementSwitch=" + userAgreementSwitch +
                ", privacyPopSwitch=" + privacyPopSwitch +
                ", userPopSwitch=" + userPopSwitch +
                ", reminderPopSwitch=" + reminderPopSwitch +
                ", uoPushSetting=" + uoPushSetting +
                ", code=" + code +
                '}';
    }

    /**
     * Android finds this static field by the name CREATOR when rebuilding instances, including the
     * nested model that ProtocolResponse reads with readParcelable.
     */
    public static final Creator<ProtocolModel> CREATOR = new Creator<ProtocolModel>() {
        @Override
        public ProtocolModel createFromParcel(Parcel in) {
            return new ProtocolModel(in);
        }

        @Override
        public ProtocolModel[] newArray(int size) {
            return new ProtocolModel[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes. A null privacyUrl written by writeString
     * comes back as null.
     */
    protected ProtocolModel(Parcel in) {
        privacyUrl = in.readString();
        protocolVersion = in.readInt();
        privacySwitch = in.readInt();
        userAgreementSwitch = in.readInt();
        privacyPopSwitch = in.readInt();
        userPopSwitch = in.readInt();
        reminderPopSwitch = in.readInt();
        uoPushSetting = in.readInt();
        code = in.readInt();
    }

    /**
     * Returns 0 because no file descriptors are carried.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is not used, and every field is written unconditionally.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(privacyUrl);
        parcel.writeInt(protocolVersion);
        parcel.writeInt(privacySwitch);
        parcel.writeInt(userAgreementSwitch);
        parcel.writeInt(privacyPopSwitch);
        parcel.writeInt(userPopSwitch);
        parcel.writeInt(reminderPopSwitch);
        parcel.writeInt(uoPushSetting);
        parcel.writeInt(code);
    }
}
