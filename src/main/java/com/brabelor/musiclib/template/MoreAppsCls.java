/*
 * Holds one more-apps entry and parcels it. The three strings are written and read in the same
 * order: name, link, icon address. The parcel constructor depends on that order.
 */
package com.brabelor.musiclib.template;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One item of the more-apps carousel: its name, its store link and its icon address (strTLink).
 */
public class MoreAppsCls implements Parcelable {
	String strAppName;
	String strAppLink;
	String strTLink;

	public MoreAppsCls() {
	}

	/**
	 * Reads in writeToParcel's order; reordering either side would silently swap the link and the
	 * icon address.
	 */
	protected MoreAppsCls(Parcel in) {
		strAppName = in.readString();
		strAppLink = in.readString();
		strTLink = in.readString();
	}

	public String getStrAppName() {
		return strAppName;
	}

	public void setStrAppName(String strAppName) {
		this.strAppName = strAppName;
	}

	public String getStrAppLink() {
		return strAppLink;
	}

	public void setStrAppLink(String strAppLink) {
		this.strAppLink = strAppLink;
	}

	public String getStrTLink() {
		return strTLink;
	}

	public void setStrTLink(String strTLink) {
		this.strTLink = strTLink;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(strAppName);
		dest.writeString(strAppLink);
		dest.writeString(strTLink);
	}

	/**
	 * Lets the runtime rebuild a MoreAppsCls, or an array of them, from a parcel.
	 */
	public static final Parcelable.Creator<MoreAppsCls> CREATOR = new Parcelable.Creator<MoreAppsCls>() {
		public MoreAppsCls createFromParcel(Parcel in) {
			return new MoreAppsCls(in);
		}

		public MoreAppsCls[] newArray(int size) {
			return new MoreAppsCls[size];
		}
	};
}
