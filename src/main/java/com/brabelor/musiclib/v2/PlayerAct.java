/*
 * Shows a player screen for the song BaseAct is playing, with a seek bar, elapsed and total time,
 * a repeat icon, a download icon and a native ad. Its layout and view IDs come from a PlayerEnt
 * that initBaseEnt must store before the activity starts, and the title and repeat image come from
 * intent extras. A Handler loop reads BaseAct's static flags and media player once a second to
 * refresh the views. The buttons never control playback themselves: each sets a result code (101
 * play/pause, 102 previous, 103 next, 104 download, 106 repeat) and closes the screen, so the
 * calling activity acts on it.
 */
package com.brabelor.musiclib.v2;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.brabelor.dm.DownloadManager;
import com.brabelor.rateus.AnalyticsHelper;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.entity.PlayerEnt;

/**
 * Activity to show song player
 * 
 * @category Activity
 */
public class PlayerAct extends AppCompatActivity {

	private SeekBar sbPlayer;
	private TextView tvCurrentTime, tvTotalTime;
	private ImageView ivPlayPause, ivRepeat;
	/**
	 * Always the most recently posted tick of the update loop, because each run builds and stores
	 * a new Runnable; onBackPressed and onDestroy remove this one from handler to end the loop.
	 */
	private Runnable seekbarUpdater;
	private ProgressBar pbLoader;
	String strSongTitle;
	private PlayerEnt mPlayerEnt;
	/**
	 * Shared by all instances and copied into mPlayerEnt in onCreate, so initBaseEnt must be
	 * called before this activity is created or setContentView dereferences null.
	 */
	private static PlayerEnt playerEnt;
	/**
	 * True only between onResume and onPause, so other classes can tell without an instance
	 * whether the player is in the foreground.
	 */
	public static boolean bPlayerVisible = false;
	Utilities mUtilities;
	/**
	 * Drawable for the repeat icon from the "REPEAT_IMAGE" extra; 0 keeps the layout's own image.
	 */
	int res_id = 0;

	/**
	 * Created with the activity on the main thread, so posted ticks run there and may update views
	 * directly.
	 */
	Handler handler = new Handler();

	public static void initBaseEnt(PlayerEnt mPlayerEnt) {

		playerEnt = mPlayerEnt;
	}

	// Set Native Ads
	private void loadNativeAds(final LinearLayout llContainer) {

		// The container and the loader are made invisible when offline, when the ad fails, or
		// while no ad ID is set; the container is shown only once an ad loads.
		if (mUtilities.isOnline()) {
			String strMasterAdID = AppConstants.ADMOB_NATIVE_ID;
			if (strMasterAdID == null
					|| strMasterAdID.equalsIgnoreCase("")) {
				llContainer.setVisibility(View.INVISIBLE);
				pbLoader.setVisibility(View.INVISIBLE);
				return;
			}

			if (strMasterAdID != null) {
				// A fixed 300 x 250 dp size; the container is emptied first so that it holds only
				// this ad view.
				AdSize adSize = new AdSize(300, 250);
				final NativeExpressAdView adView = new NativeExpressAdView(this);
				adView.setAdSize(adSize);
				adView.setAdUnitId(strMasterAdID);
				llContainer.removeAllViews();
				adView.setLayoutParams(new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				llContainer.addView(adView);
				llContainer.setGravity(Gravity.CENTER);

				adView.setAdListener(new AdListener() {
					@Override
					public void onAdClosed() {
						super.onAdClosed();
					}

					@Override
					public void onAdFailedToLoad(int errorCode) {
						super.onAdFailedToLoad(errorCode);
						llContainer.setVisibility(View.INVISIBLE);
						pbLoader.setVisibility(View.INVISIBLE);
						MyLog.d("Native Ads", "Error Code " + errorCode);
						AnalyticsHelper.getInstance(PlayerAct.this).TrackEvent(
								"Native Large Ad. Player Screen.",
								"Native ad failed to load.",
								"Native ad failed to load.", null);
					}

					@Override
					public void onAdLeftApplication() {
						super.onAdLeftApplication();
					}

					@Override
					public void onAdLoaded() {
						super.onAdLoaded();
						pbLoader.setVisibility(View.INVISIBLE);
						llContainer.setVisibility(View.VISIBLE);
						AnalyticsHelper.getInstance(PlayerAct.this).TrackEvent(
								"Native Large Ad. Player Screen.",
								"Native ad loaded.",
								"Native ad loaded.", null);

					}

					@Override
					public void onAdOpened() {
						super.onAdOpened();
					}
				});
				// Loading is asynchronous: pbLoader stays visible until the listener above reports
				// a load or a failure.
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
			} else {
				llContainer.setVisibility(View.INVISIBLE);
			}
		} else {
			llContainer.setVisibility(View.INVISIBLE);
			pbLoader.setVisibility(View.INVISIBLE);
		}

	}

	// Tracking time Updater in seekbar
	private void seekbarPlayingTimeUpdater() {

		// Re-runs this method every 1000 ms; each run posts the next one, so the loop continues
		// until onBackPressed or onDestroy removes the pending callback.
		seekbarUpdater = new Runnable() {
			public void run() {
				if (seekbarUpdater != null)
					seekbarPlayingTimeUpdater();
			}
		};

		// The next tick is posted before this tick's work, so every tick schedules exactly one
		// successor.
		handler.postDelayed(seekbarUpdater, 1000);

		// Progress and max are both in milliseconds of the media player, and max is re-read on
		// each tick so a new song's duration takes effect; at 65000 ms into a 200000 ms track the
		// bar shows 65000 of 200000.
		if (sbPlayer.getProgress() <= sbPlayer.getMax()) {
			if (BaseAct.bSongPlaying) {
				sbPlayer.setProgress(BaseAct.mediaPlayer.getCurrentPosition());
				sbPlayer.setMax(BaseAct.mediaPlayer.getDuration());
			}

			if (BaseAct.mediaPlayer != null) {
				// At or past the end both labels show getTime(0) instead of the final position.
				if (BaseAct.mediaPlayer.getCurrentPosition() < BaseAct.mediaPlayer
						.getDuration()) {
					tvCurrentTime.setText(BaseAct.getTime(BaseAct.mediaPlayer
							.getCurrentPosition()));
					tvTotalTime.setText(BaseAct.getTime(BaseAct.mediaPlayer
							.getDuration()));
				} else {
					tvCurrentTime.setText(BaseAct.getTime(0));
					tvTotalTime.setText(BaseAct.getTime(0));
				}
			}
		} else {
			// When progress has run past max, a 0 of 1000 scale empties the bar.
			sbPlayer.setMax(1000);
			sbPlayer.setProgress(0);
		}

		if (BaseAct.mediaPlayer != null) {
			if (BaseAct.mediaPlayer.isPlaying()) {
				ivPlayPause.setImageResource(mPlayerEnt.res_drawable_pauseIcon);
			} else {
				ivPlayPause.setImageResource(mPlayerEnt.res_drawable_playIcon);
				// A stopped player empties the bar, while a paused one (bSongPaused) keeps its
				// last position.
				if (!BaseAct.bSongPaused) {
					sbPlayer.setMax(1000);
					sbPlayer.setProgress(0);
				}
			}
		} else if (!BaseAct.bSongPaused) {
			sbPlayer.setMax(1000);
			sbPlayer.setProgress(0);
		}
	}

	// method to set initial data
	private void setupViews() {

		LinearLayout llContainer = (LinearLayout) findViewById(mPlayerEnt.res_id_ll_native_ads_container);
		TextView tvSongTitle = (TextView) findViewById(mPlayerEnt.res_id_tv_song_title);
		ImageView ivClose = (ImageView) findViewById(mPlayerEnt.res_id_iv_close);
		ivPlayPause = (ImageView) findViewById(mPlayerEnt.res_id_iv_play_pause);
		ImageView ivPrevious = (ImageView) findViewById(mPlayerEnt.res_id_iv_previous);
		sbPlayer = (SeekBar) findViewById(mPlayerEnt.res_id_seekbar);
		ImageView ivNext = (ImageView) findViewById(mPlayerEnt.res_id_iv_next);
		ImageView ivDownload = (ImageView) findViewById(mPlayerEnt.res_id_iv_download);
		tvCurrentTime = (TextView) findViewById(mPlayerEnt.res_id_tv_current_time);
		tvTotalTime = (TextView) findViewById(mPlayerEnt.res_id_tv_total_time);
		pbLoader = (ProgressBar) findViewById(mPlayerEnt.res_id_pb_loader);

		// The download icon is hidden while the current URL's download is complete, in progress or
		// queued; without a downloadManager the layout's own visibility stays.
		if (BaseAct.downloadManager != null) {
			if (BaseAct.downloadManager.getStatus(BaseAct.strSongURL) == DownloadManager.Status.COMPLETE)
				ivDownload.setVisibility(View.INVISIBLE);
			else if (BaseAct.downloadManager.getStatus(BaseAct.strSongURL) == DownloadManager.Status.IN_PROGRESS)
				ivDownload.setVisibility(View.INVISIBLE);
			else if (BaseAct.downloadManager.getStatus(BaseAct.strSongURL) == DownloadManager.Status.IN_QUEUE) {
				ivDownload.setVisibility(View.INVISIBLE);
			} else {
				ivDownload.setVisibility(View.VISIBLE);
			}
		}

		ivRepeat = (ImageView) findViewById(mPlayerEnt.res_id_iv_repeat);
		if (res_id != 0) {
			ivRepeat.setImageResource(res_id);
		}

		tvSongTitle.setText(strSongTitle);

		ivClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		ivPrevious.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The result is set before onBackPressed finishes the activity so the caller
				// receives the code with the close.
				setResult(102);
				onBackPressed();
			}
		});

		ivPlayPause.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(101);
				onBackPressed();
			}
		});

		ivNext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// In non-stop radio mode, next and download only show a toast and keep the screen
				// open.
				if (BaseAct.isNonStopRadio) {
					mUtilities.showToast(AppConstants.Radio);
				} else {
					setResult(103);
					onBackPressed();
				}
			}
		});

		ivDownload.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (BaseAct.isNonStopRadio) {
					mUtilities.showToast(AppConstants.Radio);
				} else {
					setResult(104);
					onBackPressed();
				}
			}
		});

		// Radio mode hides the download icon even if the download status above made it visible.
		if (BaseAct.isNonStopRadio) {
			ivDownload.setVisibility(View.INVISIBLE);
		}

		ivRepeat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(106);
				onBackPressed();
			}
		});

		// Both start only after every view above is bound, since the updater and the ad callbacks
		// use sbPlayer, the time labels, ivPlayPause and pbLoader.
		seekbarPlayingTimeUpdater();
		loadNativeAds(llContainer);
	}

	@Override
	public void onBackPressed() {
		// Removing the pending tick first stops the loop from updating views of a finished screen.
		handler.removeCallbacks(seekbarUpdater);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Also when the screen goes without the back button (rotation, the system finishing it).
		handler.removeCallbacks(seekbarUpdater);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Each creation takes the entity most recently given to initBaseEnt.
		if(playerEnt != null){
			mPlayerEnt =playerEnt;
		}

		if (mPlayerEnt == null){
			mPlayerEnt = playerEnt;
		}

		setContentView(mPlayerEnt.res_layout_player_screen);
		mUtilities = new Utilities(this);

		Bundle mBundle = getIntent().getExtras();
		// The intent must carry extras, because mBundle is used without a null check.
		if (mBundle.containsKey("SONG_TITLE")) {
			strSongTitle = mBundle.getString("SONG_TITLE");
		}

		if (mBundle.containsKey("REPEAT_IMAGE")) {
			res_id = mBundle.getInt("REPEAT_IMAGE");
		}

		// The title is shown as a toast on each creation, including recreations after rotation.
		if (strSongTitle != null)
			mUtilities.showToast(strSongTitle);

		setupViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// bShowAds is cleared here and set again in onResume, so it is true only while this screen
		// is in the foreground.
		BaseAct.bShowAds = false;
		bPlayerVisible = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		BaseAct.bShowAds = true;
		bPlayerVisible = true;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The analytics session is opened and closed with the same screen name in onStart and
		// onStop.
		AnalyticsHelper.getInstance(this).onStart(
				AppConstants.Google_Analytics_ID, "Native Ads Player");
	}

	@Override
	public void onStop() {
		AnalyticsHelper.getInstance(this).onStop("Native Ads Player");
		super.onStop();
	}
}
