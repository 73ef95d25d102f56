/*
 * Keeps the favourite songs as one Gson JSON list per FAVOURITE_LIST_ID in the default shared
 * preferences. The static helpers are used by every song list to draw and toggle the heart icon.
 * The fragment reuses SongListFragment by turning its FavouriteListEnt into a SongListEnt, loading
 * its rows from preferences, and adding an artist line to each row.
 */
package com.brabelor.musiclib.v2.fragment;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.brabelor.musiclib.FavouriteListActivity;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.v2.entity.FavouriteListEnt;
import com.brabelor.musiclib.v2.entity.SongListEnt;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The favourite songs, kept in preferences (one list per FAVOURITE_LIST_ID) across restarts. The
 * screen is the song list built from the FavouriteListEnt given to initFavouriteListFragment, with
 * each song's artist line; its heart removes the song from the list.
 */
public class FavouriteListFragment extends SongListFragment {
	/**
	 * Must be set through initFavouriteListFragment before the view is created, because getEnt and
	 * bindMore read it.
	 */
	static FavouriteListEnt favouriteListEnt;

	public static void initFavouriteListFragment(FavouriteListEnt favouriteListEnt) {
		FavouriteListFragment.favouriteListEnt = favouriteListEnt;
	}

	/**
	 * When FAVOURITE_LIST_ID is 2, for example, the key is "FAVOURITE_SONGS_2", so each list id
	 * keeps its own favourites.
	 */
	private static String key() {
		return "FAVOURITE_SONGS_" + FavouriteListActivity.FAVOURITE_LIST_ID;
	}

	static ArrayList<AudioCls> getFavourites(Context context) {
		// When nothing is stored yet, json is null and parsing is skipped.
		String json = PreferenceManager.getDefaultSharedPreferences(context).getString(key(), null);
		ArrayList<AudioCls> favourites = json == null ? null
				: new Gson().<ArrayList<AudioCls>>fromJson(json, new TypeToken<ArrayList<AudioCls>>() {
				}.getType());
		// Callers always get a list they can change, never null.
		return favourites == null ? new ArrayList<AudioCls>() : favourites;
	}

	/**
	 * Songs are matched by their stream link rather than by object identity, so a copy parsed from
	 * preferences still matches the song in a list. Returns the first match, or -1.
	 */
	private static int indexOf(ArrayList<AudioCls> favourites, AudioCls audio) {
		for (int i = 0; i < favourites.size(); i++) {
			if (favourites.get(i).getStrSLink().equals(audio.getStrSLink())) {
				return i;
			}
		}
		return -1;
	}

	static boolean isFavourite(Context context, AudioCls audio) {
		return indexOf(getFavourites(context), audio) != -1;
	}

	/** Adds the song, or removes it when it is already a favourite. */
	static void toggleFavourite(Context context, AudioCls audio) {
		// Reads the list, changes it and writes it back. Songs are only added when absent, so the
		// list never holds the same link twice.
		ArrayList<AudioCls> favourites = getFavourites(context);
		int index = indexOf(favourites, audio);
		if (index == -1) {
			favourites.add(audio);
		} else {
			favourites.remove(index);
		}
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key(), new Gson().toJson(favourites)).commit();
	}

	@Override
	protected SongListEnt getEnt() {
		FavouriteListEnt fav = favouriteListEnt;
		SongListEnt ent = new SongListEnt();
		// Only these fields are copied. Show_Play_After_Download keeps its Java default of false,
		// so here the play icon depends on Item_Play_Pause_Required alone.
		ent.res_layout_song_screen = fav.res_layout_favourite_list_screen;
		ent.res_id_rclvwSongs = fav.res_id_rclvwFavouriteSongs;
		ent.res_layout_song_list_item = fav.res_layout_favourite_list_item;
		ent.res_id_txtvwSongTitle = fav.res_id_txtvwSongTitle;
		ent.res_id_imgvwSongDownload = fav.res_id_imgvwSongDownload;
		ent.res_id_imgvwDownloadCancel = fav.res_id_imgvwDownloadCancel;
		ent.res_id_imgvwSongPlayPause = fav.res_id_imgvwSongPlayPause;
		ent.res_id_progBarDownload = fav.res_id_progBarDownload;
		ent.Item_Play_Pause_Required = fav.Item_Play_Pause_Required;
		ent.Item_Download_Required = fav.Item_Download_Required;
		ent.Item_Ringtone_Required = fav.Item_Ringtone_Required;
		ent.Item_Favourite_Required = fav.Item_Favourite_Required;
		ent.res_color_item_highlight = fav.res_color_item_highlight;
		ent.res_color_item_normal = fav.res_color_item_normal;
		ent.res_id_imgvwSongFavourite = fav.res_id_imgvwSongFavourite;
		ent.res_drawable_favourite_normal = fav.res_drawable_favourite_normal;
		ent.res_drawable_favourite_selected = fav.res_drawable_favourite_selected;
		ent.res_drawable_list_play = fav.res_drawable_list_play;
		return ent;
	}

	@Override
	protected ArrayList<AudioCls> loadSongs() {
		// Reads preferences again on every call, so refresh after a toggle drops an un-favourited
		// row.
		return getFavourites(getActivity());
	}

	@Override
	protected void bindMore(View row, AudioCls audio) {
		TextView txtvwArtist = (TextView) row.findViewById(favouriteListEnt.res_id_txtvwSongArtist);
		// For artist "A" and album "B", this shows "A - B" when bShowAlbumName is on, and only "A"
		// when it is off.
		txtvwArtist.setText(favouriteListEnt.bShowAlbumName ? audio.getStrArtist() + " - " + audio.getStrAlbum()
				: audio.getStrArtist());
	}
}
