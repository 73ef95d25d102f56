/*
 * Shows a list of songs in a RecyclerView and links each row to BaseAct's shared static playback
 * and download state. onCreateView takes the entity from getEnt and the rows from loadSongs;
 * subclasses override both, plus bindMore. It also registers the fragment as BaseAct's highlight
 * and download listener. BaseAct's callbacks then update the highlighted URL or the progress map
 * and redraw every row. A tap writes the list and position into BaseAct, then triggers the mini
 * player's play button.
 */
package com.brabelor.musiclib.v2.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.Downloader;
import com.brabelor.musiclib.helper.HighlightListener;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.entity.SongListEnt;
import com.brabelor.musiclib.v2.listener.DownloadListener;

import java.io.File;
import java.util.ArrayList;

/**
 * The song list of BaseAct, built from the SongListEnt given to initFragment and the SONG_LIST
 * argument. A tapped row becomes BaseAct's queue and position and plays through the mini player's
 * play button, then the full player opens. The playing song's row takes the highlight colour. Each
 * row shows the icons its entity asks for: download (cancel and progress while it runs), play once
 * downloaded, ringtone for a downloaded song, and the favourite heart.
 */
public class SongListFragment extends Fragment implements HighlightListener, DownloadListener {
	/**
	 * Static, so it is shared by every instance; initFragment must run before any view is created.
	 */
	static SongListEnt songListEnt;
	/**
	 * Taken once in onCreateView; Holder and onBindViewHolder read it, so it has to be set before
	 * the adapter inflates its first row.
	 */
	SongListEnt mEnt;
	ArrayList<AudioCls> alAudio = new ArrayList<AudioCls>();
	/**
	 * The highlight is kept by URL, not by position, so it still lands on the right row after the
	 * list is reloaded.
	 */
	String strHighlightedURL;
	SongAdapter adapter;

	public static void initFragment(SongListEnt songListEnt) {
		SongListFragment.songListEnt = songListEnt;
	}

	/** The entity this screen is built from. */
	protected SongListEnt getEnt() {
		return songListEnt;
	}

	/** The songs this screen lists. */
	protected ArrayList<AudioCls> loadSongs() {
		Bundle args = getArguments();
		// When there are no arguments or no list, the list is empty and the adapter shows zero
		// rows.
		ArrayList<AudioCls> songs = args == null ? null : args.<AudioCls>getParcelableArrayList("com.brabelor.musiclib.SONG_LIST");
		return songs == null ? new ArrayList<AudioCls>() : songs;
	}

	/** Fills the parts of a row that only a subclass's layout has. */
	protected void bindMore(View row, AudioCls audio) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mEnt = getEnt();
		View view = inflater.inflate(mEnt.res_layout_song_screen, container, false);
		alAudio = loadSongs();
		RecyclerView rclvwSongs = (RecyclerView) view.findViewById(mEnt.res_id_rclvwSongs);
		rclvwSongs.setLayoutManager(new LinearLayoutManager(getActivity()));
		adapter = new SongAdapter();
		rclvwSongs.setAdapter(adapter);
		// The host activity has to be a BaseAct, or this cast fails.
		BaseAct baseAct = (BaseAct) getActivity();
		baseAct.setHighlightListener(this);
		baseAct.setDownloadListener(this);
		// When a song is already playing as the view is built, its row starts out highlighted.
		if (BaseAct.bSongPlaying) {
			strHighlightedURL = BaseAct.strSongURL;
		}
		return view;
	}

	/** Reloads the songs and redraws every row. */
	void refresh() {
		alAudio = loadSongs();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void highlightOnListItem(int position) {
		// The position is not used; the row to highlight is found by comparing each row's URL with
		// BaseAct's current song URL.
		strHighlightedURL = BaseAct.strSongURL;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void removeHighlightOnListItems() {
		strHighlightedURL = null;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onDownloadStatusChanged(Downloader.DownloadStatus status, String strFileURL, String filePath) {
		// Any status other than STARTED, such as finished or failed, removes the URL's progress,
		// so the bar shows 0 if the download is run again.
		if (status != Downloader.DownloadStatus.STARTED) {
			BaseAct.progressMapBase.remove(strFileURL);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemDownloadProgressChanged(String strFileURL, int progress) {
		BaseAct.progressMapBase.put(strFileURL, progress);
		adapter.notifyDataSetChanged();
	}

	/** Plays the song at position through BaseAct's play path and opens the full player. */
	void play(int position) {
		BaseAct baseAct = (BaseAct) getActivity();
		AudioCls audio = alAudio.get(position);
		// BaseAct's queue, position, URL and title are written before the click, so the play
		// button acts on this song rather than the one before it.
		BaseAct.alBaseAudio = alAudio;
		BaseAct.iPosition = position;
		BaseAct.PLAY_SONG_NUMBER = position;
		BaseAct.strSongURL = audio.getStrSLink();
		BaseAct.strSongTitle = audio.getStrTitle();
		BaseAct.bSongPlaying = false;
		removeHighlightOnListItems();
		baseAct.imgvwPlayPause.performClick();
		baseAct.showPlayer(position, audio);
	}

	/**
	 * Tolerates null because a row layout may lack any of these icons; findViewById then returned
	 * null.
	 */
	private static void show(View view, boolean visible) {
		if (view != null) {
			view.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	class SongAdapter extends RecyclerView.Adapter<SongAdapter.Holder> {

		class Holder extends RecyclerView.ViewHolder {
			final TextView txtvwTitle;
			final ImageView imgvwDownload, imgvwCancel, imgvwPlay, imgvwRingtone, imgvwFavourite;
			final ProgressBar progBar;

			Holder(View row) {
				super(row);
				txtvwTitle = (TextView) row.findViewById(mEnt.res_id_txtvwSongTitle);
				imgvwDownload = (ImageView) row.findViewById(mEnt.res_id_imgvwSongDownload);
				imgvwCancel = (ImageView) row.findViewById(mEnt.res_id_imgvwDownloadCancel);
				imgvwPlay = (ImageView) row.findViewById(mEnt.res_id_imgvwSongPlayPause);
				imgvwRingtone = (ImageView) row.findViewById(mEnt.res_id_imgvwRingtone);
				imgvwFavourite = (ImageView) row.findViewById(mEnt.res_id_imgvwSongFavourite);
				progBar = (ProgressBar) row.findViewById(mEnt.res_id_progBarDownload);
			}
		}

		@Override
		public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new Holder(LayoutInflater.from(parent.getContext()).inflate(mEnt.res_layout_song_list_item, parent, false));
		}

		@Override
		public void onBindViewHolder(Holder holder, final int position) {
			final AudioCls audio = alAudio.get(position);
			final String url = audio.getStrSLink();
			final BaseAct baseAct = (BaseAct) getActivity();
			holder.txtvwTitle.setText(audio.getStrTitle());
			// A row with a null URL is never highlighted.
			holder.txtvwTitle.setTextColor(url != null && url.equals(strHighlightedURL)
					? mEnt.res_color_item_highlight : mEnt.res_color_item_normal);
			bindMore(holder.itemView, audio);
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					play(position);
				}
			});

			// When there is no download manager, every song counts as not downloaded and no path
			// is known.
			DownloadManager.Status status = BaseAct.downloadManager == null ? DownloadManager.Status.NOT_DOWNLOADED
					: BaseAct.downloadManager.getStatus(url);
			final String path = BaseAct.downloadManager == null ? null : BaseAct.downloadManager.getFilePath(url);
			// A download only counts as done when its file still exists. A COMPLETE song whose
			// file was deleted shows its download icon again.
			boolean downloaded = status == DownloadManager.Status.COMPLETE && path != null && new File(path).exists();
			boolean listed = status == DownloadManager.Status.IN_QUEUE || status == DownloadManager.Status.IN_PROGRESS
					|| status == DownloadManager.Status.PAUSED;

			// The download icon and the cancel/progress pair exclude each other. A queued, running
			// or paused song shows cancel and progress; a downloaded song shows neither.
			show(holder.imgvwDownload, mEnt.Item_Download_Required && !downloaded && !listed);
			show(holder.imgvwCancel, mEnt.Item_Download_Required && listed);
			show(holder.progBar, mEnt.Item_Download_Required && listed);
			if (holder.progBar != null) {
				Integer progress = BaseAct.progressMapBase.get(url);
				// A URL with no progress entry yet shows 0.
				holder.progBar.setProgress(progress == null ? 0 : progress);
			}
			if (holder.imgvwDownload != null) {
				holder.imgvwDownload.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						baseAct.startItemDownloading(position, url);
						// Redraws at once so the row switches to its cancel and progress icons.
						notifyDataSetChanged();
					}
				});
			}
			if (holder.imgvwCancel != null) {
				holder.imgvwCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						BaseAct.downloadManager.cancel(url);
						// Drops the progress so a later download starts its bar at 0.
						BaseAct.progressMapBase.remove(url);
						notifyDataSetChanged();
					}
				});
			}

			show(holder.imgvwPlay, mEnt.Item_Play_Pause_Required || (mEnt.Show_Play_After_Download && downloaded));
			if (holder.imgvwPlay != null) {
				holder.imgvwPlay.setImageResource(mEnt.res_drawable_list_play);
				holder.imgvwPlay.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						play(position);
					}
				});
			}

			// Shown only for downloaded songs, so path is non-null when the click handler uses it.
			show(holder.imgvwRingtone, mEnt.Item_Ringtone_Required && downloaded);
			if (holder.imgvwRingtone != null) {
				holder.imgvwRingtone.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						baseAct.setAsRingTone(path, audio.getStrTitle(), audio.getStrArtist());
					}
				});
			}

			show(holder.imgvwFavourite, mEnt.Item_Favourite_Required);
			if (holder.imgvwFavourite != null) {
				// Reads preferences on every bind to choose between the selected and normal heart.
				holder.imgvwFavourite.setImageResource(FavouriteListFragment.isFavourite(baseAct, audio)
						? mEnt.res_drawable_favourite_selected : mEnt.res_drawable_favourite_normal);
				holder.imgvwFavourite.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FavouriteListFragment.toggleFavourite(baseAct, audio);
						// Reloads through loadSongs; on the favourites screen this also removes
						// the row that was just un-favourited.
						refresh();
					}
				});
			}
		}

		@Override
		public int getItemCount() {
			return alAudio.size();
		}
	}
}
