/*
 * Parcelable envelope around a ProtocolModel with its own code and message. The Parcel constructor
 * and readFromParcel both read the nested model, then code, then message, matching writeToParcel.
 * readFromParcel refills an existing instance, while CREATOR builds a new one.
 */
package com.obratix.android.uo.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ProtocolResponse implements Parcelable {

    private ProtocolModel protocolModel;
    private int code;
    private String message;

    public ProtocolModel getProtocolModel() {
        return protocolModel;
    }

    public void setProtocolModel(ProtocolModel protocolModel) {
        this.protocolModel = protocolModel;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeParcelable also records a null model, which readParcelable returns as null. Passing
        // ProtocolModel's class loader on read lets the nested CREATOR be found.
        parcel.writeParcelable(this.protocolModel, i);
        parcel.writeInt(this.code);
        parcel.writeString(this.message);
    }

    public void readFromParcel(Parcel source) {
        this.protocolModel = source.readParcelable(ProtocolModel.class.getClassLoader());
        this.code = source.readInt();
        this.message = source.readString();
    }

    public ProtocolResponse() {
    }

    protected ProtocolResponse(Parcel in) {
        this.protocolModel = in.readParcelable(ProtocolModel.class.getClassLoader());
        this.code = in.readInt();
        this.message = in.readString();
    }

    public static final Parcelable.Creator<ProtocolResponse> CREATOR = new Parcelable.Creator<ProtocolResponse>() {
        @Override
        public ProtocolResponse createFromParcel(Parcel source) {
            return new ProtocolResponse(source);
        }

        @Override
        public ProtocolResponse[] newArray(int size) {
            return new ProtocolResponse[size];
        }
    };
}
