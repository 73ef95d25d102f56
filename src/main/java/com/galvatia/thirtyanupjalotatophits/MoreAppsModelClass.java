/*
 * Holds one listed app's id, name, app link and thumbnail link. Gson fills it from JSON using the
 * annotated key names, and it is passed between components as a Parcelable.
 */
package com.galvatia.thirtyanupjalotatophits;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MoreAppsModelClass implements Parcelable {
	@SerializedName("Id")
	int id;
	@SerializedName("AppName")
	String appName;
	@SerializedName("AppLink")
	String appLink;
	@SerializedName("TLink")
	String tLink;

	public MoreAppsModelClass(){}

	public MoreAppsModelClass(Parcel in) {
		readFromParcel(in); 
	}

	/**
	 * Reads id as an int and then three strings, the exact order writeToParcel writes them; a
	 * mismatch shifts every later field.
	 */
	private void readFromParcel(Parcel in) {
		id = in.readInt();
		appName = in.readString();
		appLink = in.readString();
		tLink = in.readString();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppLink(String appLink) {
		this.appLink = appLink;
	}

	public String getAppLink() {
		return appLink;
	}

	/**
	 * Unlike AudioModelClass, stores the link unchanged, with no space escaping.
	 */
	public void setTLink(String tLink) {
		this.tLink = tLink;
	}

	public String getTLink() {
		return tLink;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(appName);
		dest.writeString(appLink);
		dest.writeString(tLink);
	}
	/**
	 * Android finds this static field by name to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public MoreAppsModelClass createFromParcel(Parcel in) {
			return new MoreAppsModelClass(in);
		}

		public MoreAppsModelClass[] newArray(int size) {
			return new MoreAppsModelClass[size];
		}
	};
}
