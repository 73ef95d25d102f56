/*
 * Holds one audio track's metadata and its stream, thumbnail and video links. Gson fills it from
 * JSON using the annotated key names, and it travels between Android components as a Parcelable.
 * writeToParcel and readFromParcel must keep the same field order, and CREATOR rebuilds an
 * instance through the Parcel constructor.
 */
package com.galvatia.thirtyanupjalotatophits;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AudioModelClass implements Parcelable {
	@SerializedName("Id")
	int id;
	@SerializedName("Title")
	String title;
	@SerializedName("Album")
	String album;
	@SerializedName("Artist")
	String artist;
	@SerializedName("Composer")
	String composer;
	@SerializedName("SLinkMid")
	String sLinkMid;
	@SerializedName("SLinkLow")
	String sLinkLow;
	@SerializedName("TLink")
	String tLink;
	@SerializedName("Dura")
	String duration;
	@SerializedName("VLink")
	String vLink;

	/**
	 * Gson uses this no-argument constructor, when one exists, before setting the fields.
	 */
	public AudioModelClass(){}

	public AudioModelClass(Parcel in) {
		readFromParcel(in); 
	}

	/**
	 * The read order must match writeToParcel exactly: id as an int, then nine strings. Moving
	 * one read shifts every later field.
	 */
	private void readFromParcel(Parcel in) {
		id = in.readInt();
		title = in.readString();
		album = in.readString();
		artist = in.readString();
		composer = in.readString();
		sLinkMid = in.readString();
		sLinkLow = in.readString();
		tLink = in.readString();
		duration = in.readString();
		vLink = in.readString();
	}

	public String getAlbum() {
		return album;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setAlbum(String album) {
		this.album = album;
	}
	public String getArtist() {
		return artist;
	}
	public void setArtist(String artist) {
		this.artist = artist;
	}
	public String getComposer() {
		return composer;
	}
	public void setComposer(String composer) {
		this.composer = composer;
	}
	public String getSLinkMid() {
		return sLinkMid;
	}
	public void setSLinkMid(String sLinkMid) {
		this.sLinkMid = sLinkMid;
	}
	/**
	 * Zero declares that the flattened data holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	public String getSLinkLow() {
		return sLinkLow;
	}

	public void setSLinkLow(String sLinkLow) {
		this.sLinkLow = sLinkLow;
	}

	public int getId() {
		return id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Turns spaces into %20 so the link can be used as a URL, e.g. "my song.mp4" becomes
	 * "my%20song.mp4". Gson and the Parcel constructor set the field directly, so values arriving
	 * that way are kept unchanged.
	 */
	public void setVLink(String vLink) {
		this.vLink = vLink.replace(" ", "%20");
	}

	public String getVLink() {
		return vLink;
	}

	/**
	 * Uses the same escaping as setVLink and encodes no other character, so "a b&c.jpg" becomes
	 * "a%20b&c.jpg".
	 */
	public void setTLink(String tLink) {
		this.tLink = tLink.replace(" ", "%20");
	}

	public String getTLink() {
		return tLink;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getDuration() {
		return duration;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes id as an int and then nine strings, the layout readFromParcel expects.
		dest.writeInt(id);
		dest.writeString(title);
		dest.writeString(album);
		dest.writeString(artist);
		dest.writeString(composer);
		dest.writeString(sLinkMid);
		dest.writeString(sLinkLow);
		dest.writeString(tLink);
		dest.writeString(duration);
		dest.writeString(vLink);
	}
	/**
	 * Android looks up this static field by name when unparceling.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public AudioModelClass createFromParcel(Parcel in) {
			return new AudioModelClass(in);
		}

		public AudioModelClass[] newArray(int size) {
			return new AudioModelClass[size];
		}
	};	
}
