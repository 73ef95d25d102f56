package com.brabelor.musiclib;

/**
 * Names the song list screen of a home item; BaseAct shows it as SongListFragment.
 */
public class SongListAct {
}
