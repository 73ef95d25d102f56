// Stand-in for Google Mobile Ads (not served here): an ad's size in dp (-1 width = full width, -2 height = auto).
package com.google.android.gms.ads;

public class AdSize {

	public static final AdSize SMART_BANNER = new AdSize(-1, -2);

	private final int width;
	private final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
