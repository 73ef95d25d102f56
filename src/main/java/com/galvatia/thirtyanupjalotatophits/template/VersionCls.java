/*
 * Wraps one AndroidVersionCls read from the JSON key android. It parcels by delegating to that
 * object's own Parcelable code.
 */
package com.galvatia.thirtyanupjalotatophits.template;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * <p>
 * This is a model class which provides info about android Update
 * 
 *  @see Parcelable, AndroidVersionCls
 *
 */
public class VersionCls implements Parcelable, Serializable {

    public static final Parcelable.Creator<VersionCls> CREATOR = new Parcelable.Creator<VersionCls>() {
        public VersionCls createFromParcel(Parcel in) {
            return new VersionCls(in);
        }

        public VersionCls[] newArray(int size) {
            return new VersionCls[size];
        }
    };
    @SerializedName("android")
    AndroidVersionCls androidVersionCls;

    public VersionCls() {
    }

    protected VersionCls(Parcel in) {
        // The class loader lets readParcelable find AndroidVersionCls and its CREATOR. A null
        // written by writeToParcel reads back as null.
        androidVersionCls = in.readParcelable(AndroidVersionCls.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public AndroidVersionCls getAndroidVersionCls() {
        return androidVersionCls;
    }

    public void setAndroidVersionCls(AndroidVersionCls androidVersionCls) {
        this.androidVersionCls = androidVersionCls;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name before the contents and accepts a null value.
        dest.writeParcelable(androidVersionCls, flags);
    }
}
