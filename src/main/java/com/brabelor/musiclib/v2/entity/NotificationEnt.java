package com.brabelor.musiclib.v2.entity;

/**
 * The "Now Playing" notification of BaseAct: its icons, texts and the flattened component name of
 * the screen it reopens.
 */
public class NotificationEnt {
	public int Small_Icon_Res_ID;
	public int res_drawable_large_icon;
	public String Content_Text;
	public String Content_Title;
	public String Content_Ticker;
	public String HomeActClass;
}
