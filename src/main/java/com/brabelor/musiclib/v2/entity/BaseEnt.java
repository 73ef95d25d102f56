/*
 * Holds only public fields, which keep Java defaults until the app sets them: ids 0, flags false,
 * strings and notificationEnt null. The menu icon is the exception and starts at -1. Nothing here
 * checks the values, so whatever reads the object must handle those defaults.
 */
package com.brabelor.musiclib.v2.entity;

/**
 * Configuration of BaseAct: its layout and view ids, drawables, share texts, notification and the
 * optional parts (banner, repeat, share, more-apps carousel, in-app purchase). The menu icon -1
 * means none.
 */
public class BaseEnt {
	public int res_layout_base_screen;
	public String strBaseTitle;
	public int res_drawable_base_logo;
	public int res_id_toolbar;
	public int res_drawable_menu_icon = -1;
	public int res_id_frmlayMainLayout;
	public int res_id_adview;
	public int res_id_txtvwSongTitle;
	public int res_id_imgvwPlayPause;
	public int action_bar_color;
	public int res_id_seekbar;
	public int res_id_txtvwCurrTime;
	public int res_id_txtvwTotalTime;
	public int res_drawable_playIcon;
	public int res_drawable_pauseIcon;
	public int res_id_imgvwDownload;
	public int res_id_imgvwNext;
	public int res_id_imgvwPrev;
	public int res_id_imgvwShare;
	public int res_id_txtvwHeaderTitle;
	public int res_id_radio_on;
	public int res_id_radio_off;
	public int res_id_tvNonStop;
	public int res_id_imgvwRepeat;
	public int res_drawable_repeatOff;
	public int res_drawable_repeatOne;
	public int res_drawable_repeatAll;
	public int res_id_rclvwMoreApps;
	/**
	 * MoreAppsRVListAdapter inflates this layout for each carousel item and finds its icon with
	 * res_id_imgvwMoreAppsIcon.
	 */
	public int res_layout_more_apps_item;
	public int res_id_imgvwMoreAppsIcon;
	public int res_id_relativelayoutMoreappsbtn;
	public int res_id_imgvwIABAdsFree;
	public boolean Share_Required;
	public boolean Admob_Banner_Required;
	public boolean Song_Notification_Required;
	public boolean Song_Repeat_Required;
	public boolean Exit_From_Here;
	public boolean More_Apps_Corousel_Required;
	public boolean IN_APP_PURCHASE_REQUIRED;
	public boolean showAdOnNextBtnClicked;
	public boolean showAdOnPrevBtnClicked;
	public String EXTRA_SUBJECT;
	public String EXTRA_TEXT;
	public String EXTRA_TITLE;
	public String SHARE_TYPE;
	public String CHOOSER_TITLE;
	public String BITLY_LINK;
	public String IN_APP_PURCHASE_BASE_64_KEY;
	public String IN_APP_PURCHASE_PRODUCT_ID;
	/**
	 * Nested notification configuration, left null unless the app assigns one.
	 */
	public NotificationEnt notificationEnt;
}
