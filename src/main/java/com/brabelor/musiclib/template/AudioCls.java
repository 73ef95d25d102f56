/*
 * Holds one song's id, names and links, and moves it between components as a Parcelable. The
 * parcel constructor reads the fields in exactly the order writeToParcel writes them: id, title,
 * album, artist, composer, low link, mid link, main link.
 */
package com.brabelor.musiclib.template;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One song of a list: its id, names and stream links. strSLink is the link that is played and
 * downloaded.
 */
public class AudioCls implements Parcelable {
	int iId;
	String strTitle;
	String strAlbum;
	String strArtist;
	String strComposer;
	String strSLinkLow;
	String strSLinkMid;
	String strSLink;

	public AudioCls() {
	}

	/**
	 * Must mirror writeToParcel field for field; a field added at a different position in either
	 * method shifts every later string.
	 */
	protected AudioCls(Parcel in) {
		iId = in.readInt();
		strTitle = in.readString();
		strAlbum = in.readString();
		strArtist = in.readString();
		strComposer = in.readString();
		strSLinkLow = in.readString();
		strSLinkMid = in.readString();
		strSLink = in.readString();
	}

	public int getiId() {
		return iId;
	}

	public void setiId(int iId) {
		this.iId = iId;
	}

	public String getStrTitle() {
		return strTitle;
	}

	public void setStrTitle(String strTitle) {
		this.strTitle = strTitle;
	}

	public String getStrAlbum() {
		return strAlbum;
	}

	public void setStrAlbum(String strAlbum) {
		this.strAlbum = strAlbum;
	}

	public String getStrArtist() {
		return strArtist;
	}

	public void setStrArtist(String strArtist) {
		this.strArtist = strArtist;
	}

	public void setStrComposer(String strComposer) {
		this.strComposer = strComposer;
	}

	public void setStrSLinkLow(String strSLinkLow) {
		this.strSLinkLow = strSLinkLow;
	}

	public void setStrSLinkMid(String strSLinkMid) {
		this.strSLinkMid = strSLinkMid;
	}

	public String getStrSLink() {
		return strSLink;
	}

	public void setStrSLink(String strSLink) {
		this.strSLink = strSLink;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(iId);
		dest.writeString(strTitle);
		dest.writeString(strAlbum);
		dest.writeString(strArtist);
		dest.writeString(strComposer);
		dest.writeString(strSLinkLow);
		dest.writeString(strSLinkMid);
		dest.writeString(strSLink);
	}

	/**
	 * The Android runtime looks up this CREATOR to rebuild an AudioCls from a parcel; HomeItemCls
	 * also uses it for its typed song list.
	 */
	public static final Parcelable.Creator<AudioCls> CREATOR = new Parcelable.Creator<AudioCls>() {
		public AudioCls createFromParcel(Parcel in) {
			return new AudioCls(in);
		}

		public AudioCls[] newArray(int size) {
			return new AudioCls[size];
		}
	};
}
