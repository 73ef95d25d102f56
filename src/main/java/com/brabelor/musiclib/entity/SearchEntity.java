package com.brabelor.musiclib.entity;

/**
 * Configuration of SearchAct: its layouts, view ids and the colour of the matched part of a title.
 */
public class SearchEntity {
	public int res_layout_search_screen;
	public int res_id_edtxtvwSearchText;
	public int res_id_imgvwSearch;
	public int res_id_lstvwSongs;
	public int res_id_adViewBanner;
	public int res_layout_search_list_item;
	public int res_id_txtvwSongTitle;
	public int res_color_search_highlight;
}
