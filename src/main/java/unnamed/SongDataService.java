package unnamed;

import android.content.Context;

import com.brabelor.musiclib.utilities.MyLog;
import com.galvatia.thirtyanupjalotatophits.R;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads the song server's documents (AdsConfig) over HTTP, and the song document bundled in the
 * app's assets. Calls block, so they run off the main thread.
 */
public class SongDataService {
	private static final String TAG = "SongDataService";
	final Context context;
	final String name;
	AdsConfig versionData;

	public SongDataService(Context context, String name) {
		this.context = context;
		this.name = name;
	}

	/** The version document; null when it could not be had. */
	public AdsConfig getVersionData(String url, String name) throws IOException {
		MyLog.d(TAG, "loading " + name + " from " + url);
		versionData = parse(fetch(url));
		return versionData;
	}

	/** The server's song document, or the bundled assetName when the server can't be reached. */
	public AdsConfig getDataFromUrl(String url, String assetName) throws IOException {
		try {
			return parse(fetch(url));
		} catch (IOException e) {
			MyLog.e(TAG, name + ": " + url + " failed (" + e + "), using " + assetName);
			return parse(read(context.getAssets().open(assetName)));
		}
	}

	public AdsConfig loadDefaultSongs() {
		try {
			return parse(read(context.getAssets().open(context.getString(R.string.Json_name_in_assets))));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** True when the last version document allows the newer song list. */
	public boolean isUpdateAllowed() {
		return versionData != null && versionData.updateAllowed;
	}

	private static AdsConfig parse(String json) {
		return new Gson().fromJson(json, AdsConfig.class);
	}

	private static String fetch(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
			}
			return read(connection.getInputStream());
		} finally {
			connection.disconnect();
		}
	}

	private static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
