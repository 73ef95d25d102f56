package com.brabelor.musiclib.media;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * A MediaPlayer that remembers the path or address it was last given.
 */
public class BrabelorMediaPlayer extends MediaPlayer {
	private String strDataSoure;

	@Override
	public void setDataSource(String path) throws IOException {
		strDataSoure = path;
		super.setDataSource(path);
	}

	public String getStrDataSoure() {
		return strDataSoure;
	}
}
