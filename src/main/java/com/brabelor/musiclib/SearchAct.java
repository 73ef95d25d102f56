/*
 * Activity that filters a list of songs by title and returns the filtered list to its caller.
 * onCreate takes layout, view and colour ids from a SearchEntity set beforehand through
 * initActivity. It reads the songs from the launching intent, or falls back to the static list,
 * and finishes if there are none. Tapping the search icon filters alAudioCls into results by
 * case-insensitive substring, shows the count and rebuilds the adapter, which highlights the match
 * in each title. Tapping a row finishes with results attached and the row position as the result
 * code.
 */
package com.brabelor.musiclib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.brabelor.musiclib.entity.SearchEntity;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.utilities.Utilities;

import java.util.ArrayList;

/**
 * Activity for music search
 * 
 */
public class SearchAct extends Activity {
	/**
	 * Static so a list from an earlier launch stays available when a later intent carries no song
	 * list.
	 */
	public static ArrayList<AudioCls> alAudioCls = new ArrayList<AudioCls>();
	EditText edtxtSearchText;
	ImageView imgvwSearch;
	ListView lstvwSongs;

	private ArrayList<AudioCls> results = new ArrayList<AudioCls>();
	SearchListAdapter mSearchListAdapter;
	public String text;
	Utilities utilities;
	private AdView mAdView;
	InputMethodManager inputMethodManager;
	SearchEntity mSearchEntity;
	public static SearchEntity searchEntity;

	/**
	 * Function to set search entity
	 * 
	 * @param searchEntity
	 */
	public static void initActivity(SearchEntity searchEntity) {
		// Must be called before the activity starts; onCreate finishes straight away while this is
		// null.
		SearchAct.searchEntity = searchEntity;
	}

	/**
	 * Function to initialize views
	 */
	private void initViews() {
		// Every view id comes from the entity, so the same activity can run with different
		// layouts.
		edtxtSearchText = (EditText) findViewById(mSearchEntity.res_id_edtxtvwSearchText);
		imgvwSearch = (ImageView) findViewById(mSearchEntity.res_id_imgvwSearch);
		lstvwSongs = (ListView) findViewById(mSearchEntity.res_id_lstvwSongs);
		mAdView = (AdView) findViewById(mSearchEntity.res_id_adViewBanner);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imgvwSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The query is kept in a field because getView reads it again to place the
				// highlight.
				text = edtxtSearchText.getText().toString();
				searchOnUIThread();
				inputMethodManager.hideSoftInputFromWindow(
						edtxtSearchText.getWindowToken(), 0);
			}
		});
		// Binds an empty list first, so getView never runs before text has been set by a search.
		setAdapter();
		lstvwSongs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.putParcelableArrayListExtra(
						"com.brabelor.musiclib.SONG_LIST", results);
				// The tapped position is the result code and the whole filtered list is the extra,
				// so the caller finds the chosen song as results.get(resultCode).
				setResult(position, intent);
				finish();
			}
		});
		setupAdMob();
	}

	/**
	 * Function to search from List of songs
	 */
	private void searchInAsyncTask() {
		new SearchAsync().execute();
	}

	/**
	 * Function to perform search on UI Thread
	 */
	private void searchOnUIThread() {
		this.utilities.showProgressDialog(this);
		// results is reused across searches, so earlier matches are cleared before filtering
		// again.
		results.clear();
		// Both sides are lower-cased, so "wor" matches "Hello World".
		for (AudioCls audioCls : alAudioCls) {
			if (audioCls.getStrTitle().toLowerCase()
					.contains(text.toLowerCase())) {
				results.add(audioCls);
			}
		}
		this.utilities.hideProgressDialog();
		Toast toast = Toast.makeText(this, results.size() + " search results",
				Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		setAdapter();
	}

	/**
	 * Function to setup Ad-Mob
	 */
	private void setupAdMob() {
		// Any failure while loading the ad is caught and printed, so the search screen still
		// opens.
		try {
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.build();
			// Start loading the ad in the background.
			mAdView.loadAd(adRequest);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		utilities = new Utilities(this);
		// A non-null static entity always replaces the instance field, and the field only keeps
		// its value when the static one is null.
		if (searchEntity != null || mSearchEntity == null) {
			mSearchEntity = searchEntity;
		}
		if (mSearchEntity != null) {
			setContentView(mSearchEntity.res_layout_search_screen);
			Intent intent = getIntent();
			// A list in the intent replaces the static list; without one, the list kept from an
			// earlier launch is searched.
			if (intent.hasExtra("com.brabelor.musiclib.SONG_LIST")) {
				alAudioCls = intent.getExtras().getParcelableArrayList(
						"com.brabelor.musiclib.SONG_LIST");
				if (alAudioCls != null) {
					if (alAudioCls.size() > 0) {
						initViews();
					} else {
						finish();
					}
				} else {
					finish();
				}
			} else if (alAudioCls != null) {
				if (alAudioCls.size() > 0) {
					initViews();
				} else {
					finish();
				}
			} else {
				finish();
			}
		} else {
			finish();
		}
	}

	/**
	 * Function to set adapter of ListView
	 */
	public void setAdapter() {
		// The adapter holds the results list itself, not a copy, and is recreated after each
		// search.
		mSearchListAdapter = new SearchListAdapter(results);
		lstvwSongs.setAdapter(mSearchListAdapter);
	}

	/**
	 * An AsyncTask to perform search of songs from the list
	 */
	class SearchAsync extends AsyncTask<Void, Void, Void> {

		public SearchAsync() {
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Does the same filtering as searchOnUIThread, but off the UI thread, with the
			// progress dialog opened in onPreExecute and closed in onPostExecute.
			results.clear();
			for (AudioCls audioCls : alAudioCls) {
				if (audioCls.getStrTitle().toLowerCase()
						.contains(text.toLowerCase())) {
					results.add(audioCls);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			utilities.hideProgressDialog();
			Toast toast = Toast.makeText(SearchAct.this, results.size()
					+ " search results", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			setAdapter();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			utilities.showProgressDialog(SearchAct.this);
		}
	}

	class SearchListAdapter extends BaseAdapter {
		ArrayList<AudioCls> alAudioCls = new ArrayList<AudioCls>();
		private LayoutInflater inflater;

		public SearchListAdapter(ArrayList<AudioCls> alAudioCls) {
			this.alAudioCls = alAudioCls;
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {

			// Gives 0 for an empty list and the list size otherwise.
			return alAudioCls.size() > 0 ? alAudioCls.size() : 0;
		}

		@Override
		public Object getItem(int position) {

			// For an empty list the position itself is returned instead of a song.
			return alAudioCls.size() > 0 ? alAudioCls.get(position) : position;
		}

		@Override
		public long getItemId(int position) {
			return alAudioCls.size() > 0 ? alAudioCls.get(position).getiId()
					: position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						mSearchEntity.res_layout_search_list_item, parent,
						false);

				holder.txtvwSongTitle = (TextView) convertView
						.findViewById(mSearchEntity.res_id_txtvwSongTitle);
				// The holder stored in the tag lets recycled rows skip findViewById.
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// pos stays 0 when the query is not found, so the first text.length() characters are
			// taken instead.
			int pos = 0;
			String title = alAudioCls.get(position).getStrTitle();
			if (title.toLowerCase().contains(text.toLowerCase())) {
				pos = title.toLowerCase().indexOf(text.toLowerCase());
			}
			// For title "Hello World" and text "wor", pos is 6 and strHighLighted is "Wor", which
			// keeps the title's own case.
			String strHighLighted = title.substring(pos, pos + text.length());
			// Literal replacement so search text is not treated as a regex
			title = TextUtils.htmlEncode(title).replace(TextUtils.htmlEncode(strHighLighted), "<font color='" + mSearchEntity.res_color_search_highlight+ "'>"
					+ TextUtils.htmlEncode(strHighLighted) + "</font>");
			// The title is HTML-escaped before the font tag is added, so markup in a title shows
			// as plain text.
			holder.txtvwSongTitle.setText(Html.fromHtml(title),
					TextView.BufferType.SPANNABLE);
			return convertView;
		}

		public class ViewHolder {
			TextView txtvwSongTitle;
		}
	}
}
