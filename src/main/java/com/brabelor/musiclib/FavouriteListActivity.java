package com.brabelor.musiclib;

/**
 * Names the favourites screen of a home item; BaseAct keeps the FAVOURITE_LIST_ID it was opened
 * with.
 */
public class FavouriteListActivity {
	public static int FAVOURITE_LIST_ID = 0;
}
