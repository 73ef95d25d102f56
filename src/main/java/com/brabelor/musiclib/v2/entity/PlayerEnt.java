/*
 * Holds the resource ids that PlayerAct, the full player, is built from: its layout, the view ids
 * of its controls, and the drawables it swaps between states.
 */
package com.brabelor.musiclib.v2.entity;

/**
 * Configuration of PlayerAct, the full player: its layout, view ids and drawables.
 */
public class PlayerEnt {
	public int res_layout_player_screen;
	public int res_id_ll_native_ads_container;
	public int res_id_tv_song_title;
	public int res_id_iv_close;
	public int res_id_iv_play_pause;
	public int res_id_iv_previous;
	public int res_id_seekbar;
	public int res_id_iv_next;
	public int res_id_iv_download;
	public int res_id_tv_current_time;
	public int res_id_tv_total_time;
	public int res_id_pb_loader;
	/**
	 * The play/pause button takes one of these two drawables, depending on the play state.
	 */
	public int res_drawable_playIcon;
	public int res_drawable_pauseIcon;
	/**
	 * The repeat button takes one of the three repeat drawables below, one for each repeat mode.
	 */
	public int res_id_iv_repeat;
	public int res_drawable_repeat_All;
	public int res_drawable_repeat_off;
	public int res_drawable_repeat_one;
}
