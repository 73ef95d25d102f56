package com.brabelor.musiclib.helper;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where downloaded songs go: a folder named after the app's package on external storage.
 */
public class DownloadHelper {
	Context context;

	public DownloadHelper(Context context) {
		this.context = context;
	}

	public String getStrDefaultFolder() {
		return new File(Environment.getExternalStorageDirectory(), context.getPackageName()).getAbsolutePath();
	}
}
