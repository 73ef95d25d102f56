/*
 * Carries a threshold version and a current version, each as a number and a name, read from the
 * JSON keys threshold, thresholdname, current and currentname. It can travel in a Parcel or
 * through Java serialization, and VersionCls nests it under its android key.
 */
package com.galvatia.thirtyanupjalotatophits.template;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * <p>
 * This is a model class which provides the version info of an Android update, e.g. the current version and the threshold version
 * 
 *  @see android.os.Parcelable, java.io.Serializable
 *
 */
public class AndroidVersionCls implements Parcelable, Serializable {

	/**
	 * Fixed value, so serialized instances stay readable while the field layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Android looks up this field by name and rebuilds instances through the protected Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<AndroidVersionCls> CREATOR = new Parcelable.Creator<AndroidVersionCls>() {
        public AndroidVersionCls createFromParcel(Parcel in) {
            return new AndroidVersionCls(in);
        }
        
        public AndroidVersionCls[] newArray(int size) {
            return new AndroidVersionCls[size];
        }
    };
	
	@SerializedName("threshold")
	private int iThreshold;
	@SerializedName("thresholdname")
	private String strThresholdName;
	@SerializedName("current")
	private int iCurrent;
	@SerializedName("currentname")
	private String strCurrentName;
	
	/**
	 * Reads int, string, int, string, the order writeToParcel uses. Swapping the two int reads
	 * would quietly exchange threshold and current.
	 */
	protected AndroidVersionCls(Parcel in) {
		iThreshold = in.readInt();
		strThresholdName = in.readString();
		iCurrent = in.readInt();
		strCurrentName = in.readString();
	}
	
	public int describeContents() {
		return 0;
	}

	public String getStrCurrentName() {
		return strCurrentName;
	}

	public String getStrThresholdName() {
		return strThresholdName;
	}

	public int getiCurrent() {
		return iCurrent;
	}

	public int getiThreshold() {
		return iThreshold;
	}

	public void setStrCurrentName(String strCurrentName) {
		this.strCurrentName = strCurrentName;
	}

	public void setStrThresholdName(String strThresholdName) {
		this.strThresholdName = strThresholdName;
	}

	public void setiCurrent(int iCurrent) {
		this.iCurrent = iCurrent;
	}

	public void setiThreshold(int iThreshold) {
		this.iThreshold = iThreshold;
	}

	/**
	 * Writes the fields in the same order the Parcel constructor reads them back.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(iThreshold);
		dest.writeString(strThresholdName);
		dest.writeInt(iCurrent);
		dest.writeString(strCurrentName);
	}
	
}
