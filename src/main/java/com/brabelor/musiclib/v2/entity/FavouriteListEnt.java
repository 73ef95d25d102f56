/*
 * Holds only public fields, which keep Java defaults until the app sets them: ids 0, flags false,
 * headerText null. One layout is the whole screen and the other is a single row.
 */
package com.brabelor.musiclib.v2.entity;

/**
 * Configuration of FavouriteListFragment: its layouts, view ids, row colours, drawables and which
 * row parts are shown.
 */
public class FavouriteListEnt {
	public int res_layout_favourite_list_screen;
	public int res_layout_favourite_list_item;
	public int res_color_item_highlight;
	public int res_color_item_normal;
	public int res_drawable_list_play;
	public int res_id_rclvwFavouriteSongs;
	public int res_id_imgvwSongPlayPause;
	public int res_id_txtvwSongArtist;
	public int res_id_txtvwSongTitle;
	public int res_id_progBarDownload;
	public int res_id_imgvwSongDownload;
	public int res_id_imgvwDownloadCancel;
	public int res_id_imgvwSongFavourite;
	public int res_drawable_favourite_normal;
	public int res_drawable_favourite_selected;
	public String headerText;
	/**
	 * These flags switch individual row parts on; each defaults to false.
	 */
	public boolean Item_Ringtone_Required;
	public boolean Item_Download_Required;
	public boolean Item_Play_Pause_Required;
	public boolean Exit_From_Here;
	public boolean Item_Favourite_Required;
	public boolean showAdOnFavListItemClicked;
	public boolean bShowAlbumName;
}
