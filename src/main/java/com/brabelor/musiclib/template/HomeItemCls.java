/*
 * Describes one home item and travels as a Parcelable. The activity and fragment classes are
 * parcelled by name and reloaded with Class.forName. Songs travel as a typed AudioCls list, while
 * videos and wallpapers are generic lists read back with this class's loader. Booleans travel as
 * the ints 1 or 0. The parcel constructor and writeToParcel must keep the same field order.
 */
package com.brabelor.musiclib.template;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One home item, shown as a menu entry of BaseAct: a screen (its activity and fragment classes
 * with its songs, videos or wallpapers) or an action (settings, share app, more apps).
 */
public class HomeItemCls implements Parcelable {
	String strTitleText;
	Class<?> itemActivity;
	Class<?> itemFragment;
	/**
	 * The lists start empty, so a newly built item's getters return an empty list rather than
	 * null.
	 */
	ArrayList<AudioCls> alAudio = new ArrayList<AudioCls>();
	ArrayList<Parcelable> alVideo = new ArrayList<Parcelable>();
	ArrayList<Parcelable> alWallpaper = new ArrayList<Parcelable>();
	int imgvwIconResID;
	boolean settingRequired;
	boolean shareAppRequired;
	boolean moreAppsRequired;
	String moreAppsLink;

	public HomeItemCls() {
	}

	protected HomeItemCls(Parcel in) {
		strTitleText = in.readString();
		itemActivity = readClass(in);
		itemFragment = readClass(in);
		alAudio = in.createTypedArrayList(AudioCls.CREATOR);
		// readArrayList needs a loader that can find each element's class; this class's own loader
		// is used, so video and wallpaper elements must be loadable through it.
		alVideo = in.readArrayList(getClass().getClassLoader());
		alWallpaper = in.readArrayList(getClass().getClassLoader());
		imgvwIconResID = in.readInt();
		// Any int other than 1 reads back as false; writeToParcel writes only 1 or 0.
		settingRequired = in.readInt() == 1;
		shareAppRequired = in.readInt() == 1;
		moreAppsRequired = in.readInt() == 1;
		moreAppsLink = in.readString();
	}

	/**
	 * Returns null both for a null name and for a class that cannot be found, so an unparcelled
	 * item can lose its activity or fragment without any error.
	 */
	private static Class<?> readClass(Parcel in) {
		String name = in.readString();
		try {
			return name == null ? null : Class.forName(name);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	public String getStrTitleText() {
		return strTitleText;
	}

	public void setStrTitleText(String strTitleText) {
		this.strTitleText = strTitleText;
	}

	public void setItemActivity(Class<?> itemActivity) {
		this.itemActivity = itemActivity;
	}

	public Class<?> getItemFragment() {
		return itemFragment;
	}

	public void setItemFragment(Class<?> itemFragment) {
		this.itemFragment = itemFragment;
	}

	public ArrayList<AudioCls> getAlAudio() {
		return alAudio;
	}

	public void setAlAudio(ArrayList<AudioCls> alAudio) {
		this.alAudio = alAudio;
	}

	public ArrayList<Parcelable> getAlVideo() {
		return alVideo;
	}

	public ArrayList<Parcelable> getAlWallpaper() {
		return alWallpaper;
	}

	public int getImgvwIconResID() {
		return imgvwIconResID;
	}

	public boolean isSettingRequired() {
		return settingRequired;
	}

	public void setSettingRequired(boolean settingRequired) {
		this.settingRequired = settingRequired;
	}

	public boolean isShareAppRequired() {
		return shareAppRequired;
	}

	public void setShareAppRequired(boolean shareAppRequired) {
		this.shareAppRequired = shareAppRequired;
	}

	public boolean isMoreAppsRequired() {
		return moreAppsRequired;
	}

	public String getMoreAppsLink() {
		return moreAppsLink;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(strTitleText);
		// Only the class name is parcelled; readClass turns it back into a Class on the other
		// side.
		dest.writeString(itemActivity == null ? null : itemActivity.getName());
		dest.writeString(itemFragment == null ? null : itemFragment.getName());
		dest.writeTypedList(alAudio);
		dest.writeList(alVideo);
		dest.writeList(alWallpaper);
		dest.writeInt(imgvwIconResID);
		dest.writeInt(settingRequired ? 1 : 0);
		dest.writeInt(shareAppRequired ? 1 : 0);
		dest.writeInt(moreAppsRequired ? 1 : 0);
		dest.writeString(moreAppsLink);
	}

	public static final Parcelable.Creator<HomeItemCls> CREATOR = new Parcelable.Creator<HomeItemCls>() {
		public HomeItemCls createFromParcel(Parcel in) {
			return new HomeItemCls(in);
		}

		public HomeItemCls[] newArray(int size) {
			return new HomeItemCls[size];
		}
	};
}
