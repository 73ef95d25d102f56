/*
 * Runs a music player inside an activity that also swaps list fragments for a configurable set of
 * home items, queues song downloads, posts a now-playing notification and shows banner and
 * interstitial ads. Playback state sits in static fields (the player, the song queue, the index,
 * the URL, the title and the play and pause flags), so every instance shares it and it outlives
 * activity recreation. onCreate needs initBaseEnt to have run first, then initViews wires every
 * control and the player callbacks before firstFragment picks the first screen. Play, next,
 * previous and completion choose a source through checkLocalFile and call prepareAsync, and
 * onPrepared starts sound through startOnPrepared, either at once or after the startDownTimer
 * countdown.
 */
package com.brabelor.musiclib.v2;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.brabelor.dm.DownloadActivity;
import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.Downloader;
import com.brabelor.musiclib.BaseActivity;
import com.brabelor.musiclib.FavouriteListActivity;
import com.brabelor.rateus.AnalyticsHelper;
import com.brabelor.musiclib.helper.DownloadHelper;
import com.brabelor.musiclib.helper.HighlightListener;
import com.brabelor.musiclib.helper.NotificationService;
import com.brabelor.musiclib.media.BrabelorMediaPlayer;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.template.HomeItemCls;
import com.brabelor.musiclib.template.MoreAppsCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.adapter.MoreAppsRVListAdapter;
import com.brabelor.musiclib.v2.entity.BaseEnt;
import com.brabelor.musiclib.v2.fragment.AboutUsFragment;
import com.brabelor.musiclib.v2.fragment.FavouriteListFragment;
import com.brabelor.musiclib.v2.fragment.SongExpListFragment;
import com.brabelor.musiclib.v2.fragment.SongListFragment;
import com.brabelor.musiclib.v2.fragment.SongListPagerFragment;
import com.brabelor.musiclib.v2.fragment.VideoListFragment;
import com.brabelor.musiclib.v2.fragment.WallpaperGridFragment;
import com.brabelor.musiclib.v2.listener.DownloadListener;
import com.brabelor.simpleinappbillingv3.ui.base.InApp_Main;

import java.io.File;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Stack;

/**
 * Extends DownloadActivity and overrides its download callbacks, passing most of them on to the
 * single DownloadListener set through setDownloadListener.
 */
public class BaseAct extends DownloadActivity {


    private final String TAG = "BaseAct";
    /**
     * Keys for intent extras that onCreate, initViews and firstFragment read and sendNotification
     * writes. The first five carry a package-style prefix and the last three are bare strings.
     * REPLACE_FRAGMENT is used differently: replaceFragment puts it into a fragment's argument
     * bundle.
     */
    public static final String ARTIST_ID = "com.brabelor.musiclib.v2.ARTIST_ID";
    public static final String FIRST_FRAGMENT_INDEX = "com.brabelor.musiclib.v2.FIRST_FRAGMENT_INDEX";
    public static final String HEADER_TEXT = "com.brabelor.musiclib.v2.HEADER_TEXT";
    public static final String HOME_ITEMS_LIST = "com.brabelor.musiclib.v2.HOME_ITEMS_LIST";
    public static final String IS_RADIO = "IS_RADIO";
    public static final String MORE_APPS_LIST = "com.brabelor.musiclib.v2.MORE_APPS_LIST";
    public static final String REPLACE_FRAGMENT = "REPLACE_FRAGMENT";
    public static final String SHOW_ADS = "SHOW_ADS";
    protected Utilities mUtilities;
    /**
     * Static playback queue that next, previous and completion walk by iPosition. firstFragment
     * fills it only while it is null, so opening another list screen does not replace a queue that
     * is already playing.
     */
    public static ArrayList<AudioCls> alBaseAudio;
    /**
     * Home items in menu order. The list index also serves as the menu item id in
     * onCreateOptionsMenu and as the value of LIST_ARTIST_ID. onCreate replaces the list with the
     * HOME_ITEMS_LIST extra when that extra is present.
     */
    public static ArrayList<HomeItemCls> alHomeItems = new ArrayList<>();
    /**
     * Set in onCreate from getDownloadManager. checkLocalFile, startItemDownloading and
     * pauseAllDownloads dereference it without a null check, so they must not run before onCreate
     * has assigned it.
     */
    public static DownloadManager downloadManager;
    /**
     * Serves two purposes. It is the manager's limit on parallel downloads, and
     * startItemDownloading also uses it as the cap on how many entries the download list may hold.
     */
    public static int MAX_DOWNLOADS = 5;
    /**
     * One player per process, shared by every instance of this activity. onCreate creates it only
     * when it is null, and only the exit dialog sets it back to null.
     */
    public static BrabelorMediaPlayer mediaPlayer = null;
    /**
     * Used as the extra key under which sendNotification stores true. It is empty unless other
     * code assigns it.
     */
    public static String strPlayFrom = "";
    /**
     * LIST_ARTIST_ID is the index of the home item on screen, and BASE_ARTIST_ID is the index
     * whose songs filled alBaseAudio. When NUM_OF_ARTIST is above 1, firstFragment picks the item
     * by LIST_ARTIST_ID; otherwise it uses the first item.
     */
    public static int LIST_ARTIST_ID = 0;
    public static int BASE_ARTIST_ID = 0;
    public static int NUM_OF_ARTIST = 1;
    /**
     * Copy of iPosition taken each time next or previous moves to another song.
     */
    public static int PLAY_SONG_NUMBER = 0;
    public static int iPosition = 0;
    public static String strSongTitle = "";
    /**
     * A null value means no song has been chosen yet, and the play button then starts from index 0
     * of alBaseAudio.
     */
    public static String strSongURL = null;
    /**
     * Absolute path of a completed download for strSongURL, written by checkLocalFile; null when
     * the download manager has no completed file for that URL.
     */
    String strLocalSongURL = null;
    public boolean isLocalFile = false;
    /**
     * Becomes true in onPrepared. Completion and both branches of the radio toggle set it back to
     * false.
     */
    public boolean isPrepared;
    public ImageView imgvwShare, imgvwSearchIcon, imgvwPrev, imgvwNext, imgvwDownload, imgvwRepeat, tvNonStopRadio;
    public ImageView imgvwPlayPause;
    public TextView txtvwHeaderTitle, txtvwTitle, txtvwCurrTime, txtvwTotalTime;
    public SeekBar skBar;
    /**
     * Together the two flags give three states. Playing and not paused means sound is running.
     * Playing and paused means a song is loaded but paused. Not playing and paused means nothing
     * is loaded, and in that state getTime always returns 00:00.
     */
    public static boolean bSongPlaying = false;
    public static boolean bSongPaused = true;
    /**
     * Repeat mode, persisted in the default preferences under "bRepeatOne" and "bRepeatAll". Once
     * initViews has normalised them, at most one of the two is true.
     */
    public static boolean bRepeatOne = false;
    public static boolean bRepeatAll = false;
    /**
     * Records whether the more-apps carousel is showing; the carousel button's click listener
     * flips it.
     */
    public static boolean bMoreAppsClicked = false;
    /**
     * Holds the runnable that seekbarPlayingTimeUpdater posted most recently; onError removes this
     * one from the handler.
     */
    Runnable seekbarUpdater;
    public static HashMap<String, Integer> progressMapBase = new HashMap<String, Integer>();
    /**
     * Gate for interstitial ads. onResume sets it to true; onPause, and the moment an interstitial
     * shows, set it to false. adsRunnable and the delayed show both check it before acting.
     */
    public static boolean bShowAds = false;
    public static boolean isNonStopRadio = false;
    /**
     * Time in milliseconds of the last share click that was accepted. It starts at -1, so the
     * first click always passes the 1500 ms gap test.
     */
    long clicktime = -1;
    /**
     * A single notification id, so each notify replaces the previous now-playing notification and
     * removeNotification cancels it.
     */
    public static int iNotificationID = NotificationService.NOTIFICATION_ID;
    /**
     * Set on ringing or off-hook and cleared on idle, so CallStateListner only resumes playback
     * after a call it actually saw.
     */
    static boolean isPhoneRinging = false;
    CallStateListner mCallStateListner;
    ProgressDialog progressDialog;
    /**
     * One dialog reused by showAlertDialog. showProgressDialog and showPercentDialog dismiss it
     * before they show.
     */
    AlertDialog alertDialog = null;
    AlertDialog alertDialogPopUp = null;
    private InApp_Main inApp_Main;
    /**
     * Mirrors the fragment back stack as pairs of tag and header title, so onBackPressed can
     * restore the header and strFragmentTAG after a pop.
     */
    Stack<StackCls> tagStack = new Stack<StackCls>();
    ArrayList<MoreAppsCls> alMoreApps = new ArrayList<>();
    /**
     * Tag of the fragment shown last. replaceFragment uses it as the back stack entry name of the
     * next transaction and then overwrites it with the new tag.
     */
    String strFragmentTAG;
    private BaseEnt mBaseEnt;
    RecyclerView rclvwMoreApps;
    private LinearLayoutManager layoutManager;
    RelativeLayout relativeLayoutMoreapp;
    public boolean bFromNotification = false;
    MoreAppsRVListAdapter moreAppsRVListAdapter;
    HighlightListener highlightListener;
    // download timer
    public final int DOWN_TIME = 15;
    protected int timer = -1;
    /**
     * Static, like the player, so each startDownTimer call replaces it and resetDownTimer can
     * remove the pending one from the handler.
     */
    public static Runnable downTimerRunnable;
    private ImageView imgvwIABAdsFree;
    private AdView mAdView;
    ServiceConnection serviceConnection;
    /**
     * Static configuration set by initBaseEnt before the activity starts. onCreate copies it into
     * mBaseEnt, which holds the resource ids and feature flags that the views and listeners read.
     */
    static BaseEnt baseEnt;

    /**
     * The connection is built in the constructor so it already exists when onCreate and
     * sendNotification bind with it, and when onDestroy unbinds it.
     */
    public BaseAct() {
        super();
        serviceConnection = new ServiceConnection() {
            public void onServiceConnected(ComponentName className, IBinder service) {
                // Called once the connection to the service is established
                try {
                    // A binder of another type throws ClassCastException, which the catch below
                    // only prints. Calling startService makes the service a started one, so by the
                    // platform's rules it keeps running after this activity unbinds.
                    NotificationService.NoteBinder binder = (NotificationService.NoteBinder) service;
                    binder.service.startService(new Intent(BaseAct.this, NotificationService.class));
                    MyLog.d(TAG, "onServiceConnected is called; " + className.getClassName());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onServiceDisconnected(ComponentName className) {
                // Called when the connection to the service is lost unexpectedly
                MyLog.d(TAG, "onServiceDisconnected is called;" + className.getClassName());
            }
        };
    }

    /**
     * Must be called before the activity is created. If baseEnt is still null, onCreate broadcasts
     * a restart request and finishes at once.
     */
    public static void initBaseEnt(BaseEnt baseEnt) {
        BaseAct.baseEnt = baseEnt;
    }

    private void clearBackStack() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            // Pops to and including the id of the oldest entry, which empties the whole fragment
            // back stack in one call.
            int first = fm.getBackStackEntryAt(0).getId();
            fm.popBackStack(first, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    private void dismissAlertDialogPopUp() {
        // Keeps at most one first-run popup on screen, since showPopUp creates a fresh dialog
        // every time.
        if (alertDialogPopUp != null && alertDialogPopUp.isShowing()) {
            alertDialogPopUp.dismiss();
        }
    }

    private void firstFragment() {
        // Chooses the first screen from three sources in order: the FIRST_FRAGMENT_INDEX extra
        // picks a home item by index, the FAVOURITE_LIST_ID extra opens favourites, and otherwise
        // the home list itself decides.
        if (getIntent().hasExtra(FIRST_FRAGMENT_INDEX)) {
            // Saved in the field so onBackPressed can finish the activity when the user backs out
            // of the screen the activity was opened on.
            iFragIndex = getIntent().getExtras().getInt(FIRST_FRAGMENT_INDEX, -1);
            if (iFragIndex != -1) {
                @SuppressWarnings("rawtypes")
                Class itemFrag = alHomeItems.get(iFragIndex).getItemFragment();
                if (itemFrag == SongListFragment.class) {
                    SongListFragment songsListFrag = new SongListFragment();
                    // The queue is seeded only when empty, and BASE_ARTIST_ID then records which
                    // item it came from. A later visit to another list shows that list but keeps
                    // playing from the first queue.
                    if (alBaseAudio == null) {
                        alBaseAudio = alHomeItems.get(iFragIndex).getAlAudio();
                        BASE_ARTIST_ID = LIST_ARTIST_ID;
                    }
                    Bundle bundle = new Bundle();
                    // Each list fragment receives its items as parcelables under the package-style
                    // key that matches its content type.
                    bundle.putParcelableArrayList("com.brabelor.musiclib.SONG_LIST", alHomeItems.get(iFragIndex).getAlAudio());
                    songsListFrag.setArguments(bundle);
                    replaceFragment(songsListFrag, alHomeItems.get(iFragIndex).getStrTitleText(), "SongListFragment");
                } else if (itemFrag == VideoListFragment.class) {
                    VideoListFragment videoListFrag = new VideoListFragment();

                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("com.brabelor.musiclib.VIDEO_LIST", alHomeItems.get(iFragIndex).getAlVideo());
                    videoListFrag.setArguments(bundle);
                    replaceFragment(videoListFrag, alHomeItems.get(iFragIndex).getStrTitleText(), "VideoListFragment");
                } else if (itemFrag == WallpaperGridFragment.class) {
                    WallpaperGridFragment wallpaperGridFrag = new WallpaperGridFragment();

                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("com.brabelor.musiclib.WALLPAPER_LIST", alHomeItems.get(iFragIndex).getAlWallpaper());
                    wallpaperGridFrag.setArguments(bundle);
                    replaceFragment(wallpaperGridFrag, alHomeItems.get(iFragIndex).getStrTitleText(), "WallpaperListFragment");
                } else if (itemFrag == AboutUsFragment.class) {
                    AboutUsFragment aboutUsFrag = new AboutUsFragment();
                    replaceFragment(aboutUsFrag, alHomeItems.get(iFragIndex).getStrTitleText(), "AboutUsFragment");
                } else if (itemFrag == FavouriteListFragment.class) {
                    FavouriteListFragment favouriteListFrag = new FavouriteListFragment();
                    replaceFragment(favouriteListFrag, alHomeItems.get(iFragIndex).getStrTitleText(), "FavouriteListFragment");
                    txtvwHeaderTitle.setText(alHomeItems.get(iFragIndex).getStrTitleText());
                }
            }
        } else if (getIntent().hasExtra("FAVOURITE_LIST_ID")) {
            FavouriteListFragment favouriteListFrag = new FavouriteListFragment();
            replaceFragment(favouriteListFrag, "Favourites", "FavouriteListFragment");
            txtvwHeaderTitle.setText("Favourites");
        } else if (alHomeItems != null && alHomeItems.size() > 0) {
            // The loop acts only on the index equal to LIST_ARTIST_ID. With NUM_OF_ARTIST at 3 and
            // LIST_ARTIST_ID at 1, only item 1 is opened. An index outside 0 to 2 opens nothing.
            if (NUM_OF_ARTIST > 1) {
                for (int i = 0; i < NUM_OF_ARTIST; i++) {
                    if (LIST_ARTIST_ID == i) {
                        if (alHomeItems.get(i).getItemFragment() == SongListFragment.class) {
                            SongListFragment songsListFrag = new SongListFragment();
                            if (alBaseAudio == null) {
                                alBaseAudio = alHomeItems.get(i).getAlAudio();
                                BASE_ARTIST_ID = LIST_ARTIST_ID;
                            }
                            Bundle bundle = new Bundle();
                            bundle.putParcelableArrayList("com.brabelor.musiclib.SONG_LIST", alHomeItems.get(i).getAlAudio());
                            songsListFrag.setArguments(bundle);
                            replaceFragment(songsListFrag, alHomeItems.get(i).getStrTitleText(), "SongListFragment");
                            txtvwHeaderTitle.setText(alHomeItems.get(i).getStrTitleText());
                        } else if (alHomeItems.get(i).getItemFragment() == SongListPagerFragment.class) {
                            String headerText = alHomeItems.get(i).getStrTitleText();
                            // A HEADER_TEXT extra, such as the one sendNotification puts into its
                            // intent, overrides the item's own title in the header.
                            if (getIntent().hasExtra(HEADER_TEXT)) {
                                headerText = getIntent().getExtras().getString(HEADER_TEXT);
                            }
                            SongListPagerFragment songsListFrag = new SongListPagerFragment();
                            if (alBaseAudio == null) {
                                alBaseAudio = alHomeItems.get(i).getAlAudio();
                                BASE_ARTIST_ID = LIST_ARTIST_ID;
                            }
                            Bundle bundle = new Bundle();
                            bundle.putParcelableArrayList("com.brabelor.musiclib.SONG_LIST", alHomeItems.get(i).getAlAudio());
                            songsListFrag.setArguments(bundle);
                            replaceFragment(songsListFrag, headerText, "SongListPagerFragment");
                            txtvwHeaderTitle.setText(headerText);
                        } else if (alHomeItems.get(i).getItemFragment() == FavouriteListFragment.class) {
                            String headerText = alHomeItems.get(i).getStrTitleText();
                            if (getIntent().hasExtra(HEADER_TEXT)) {
                                headerText = getIntent().getExtras().getString(HEADER_TEXT);
                            }
                            FavouriteListFragment favouriteListFrag = new FavouriteListFragment();
                            replaceFragment(favouriteListFrag, headerText, "FavouriteListFragment");
                            txtvwHeaderTitle.setText(headerText);
                        }
                    }
                }
            } else {
                // If there is only one item on home then directly show the list
                if (alHomeItems.get(0).getItemFragment() == SongListFragment.class) {
                    SongListFragment songsListFrag = new SongListFragment();
                    if (alBaseAudio == null) {
                        alBaseAudio = alHomeItems.get(0).getAlAudio();
                        BASE_ARTIST_ID = LIST_ARTIST_ID;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("com.brabelor.musiclib.SONG_LIST", alHomeItems.get(0).getAlAudio());
                    songsListFrag.setArguments(bundle);
                    replaceFragment(songsListFrag, alHomeItems.get(0).getStrTitleText(), "SongListFragment");
                } else if (alHomeItems.get(0).getItemFragment() == SongExpListFragment.class) {
                    SongExpListFragment songsExpListFrag = new SongExpListFragment();
                    if (alBaseAudio == null) {
                        alBaseAudio = alHomeItems.get(0).getAlAudio();
                        BASE_ARTIST_ID = LIST_ARTIST_ID;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("com.brabelor.musiclib.SONG_LIST", alHomeItems.get(0).getAlAudio());
                    songsExpListFrag.setArguments(bundle);
                    replaceFragment(songsExpListFrag, alHomeItems.get(0).getStrTitleText(), "SongExpListFragment");
                } else if (alHomeItems.get(0).getItemFragment() == SongListPagerFragment.class) {
                    SongListPagerFragment mSongListPagerFragment = new SongListPagerFragment();
                    if (alBaseAudio == null) {
                        alBaseAudio = alHomeItems.get(0).getAlAudio();
                        BASE_ARTIST_ID = LIST_ARTIST_ID;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("com.brabelor.musiclib.SONG_LIST", alHomeItems.get(0).getAlAudio());
                    mSongListPagerFragment.setArguments(bundle);
                    replaceFragment(mSongListPagerFragment, alHomeItems.get(0).getStrTitleText(), "SongListPagerFragment");
                }
            }
        }
    }

    private boolean getBooleanFromPrefs(String key, boolean defaultValue) {
        // Reads from the default shared preferences, the same store that saveBooleanInPrefs writes
        // to.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * Returns the position of the saved quality in StreamingQualityOptionsItems, compared without
     * regard to case. An unset preference defaults to the first option and so returns 0; a stored
     * value that matches no option returns -1.
     */
    private int getStreamingQualitySaved() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String savedQuality = prefs.getString("com.brabelor.musiclib.STREAMING_QUALITY", BaseActivity.StreamingQualityOptionsItems[0]);
        int index = 0;
        for (String quality : BaseActivity.StreamingQualityOptionsItems) {
            if (quality.equalsIgnoreCase(savedQuality)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * Formats milliseconds as zero-padded minutes and seconds, with minutes not wrapped into
     * hours. 125000 gives 125 s, then 2 min and 5 s, so "02:05". 3725000 gives "62:05".
     */
    public static String getTime(int millisecond) {
        int s = millisecond / 1000;
        int m = (s / 60);
        s = (s % 60);

        String minutes = Integer.toString(m);
        String seconds = Integer.toString(s);

        if (m < 10) {
            minutes = "0" + Integer.toString(m);
        }
        if (s < 10) {
            seconds = "0" + Integer.toString(s);
        }
        if (s > 60) {
            seconds = "00";
        }

        String strTimer = minutes + ":" + seconds;

        // Whenever the flags say nothing is loaded, the result is 00:00 whatever the input, so
        // labels reset even if the player still reports a position.
        if (!bSongPlaying && bSongPaused) {
            strTimer = "00:00";
        }

        return strTimer;
    }

    private void headerSlideDown() {
        // Moves the carousel from one full height above its place back down to its place over 800
        // ms, then sets it to GONE when the animation ends.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0 - rclvwMoreApps.getHeight(), 0); // new
        // TranslateAnimation
        // (xFrom,xTo,yFrom,yTo)
        animation.setDuration(800); // animation duration
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rclvwMoreApps.setVisibility(View.GONE);
            }
        });

        rclvwMoreApps.startAnimation(animation);
    }

    private void headerSlideUp() {
        // Moves the carousel from its place up by its own height over 800 ms, then makes it
        // VISIBLE when the animation ends.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 0 - rclvwMoreApps.getHeight());
        animation.setDuration(800); // animation duration
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rclvwMoreApps.setVisibility(View.VISIBLE);
            }
        });
        rclvwMoreApps.startAnimation(animation);
    }

    // this will initialise/resume all the required basicts for music player
    private void initPlayer() {
        // Only acts when the shared player is already playing, for example after the activity was
        // recreated. In that case it marks the state as playing and restarts the seek bar update
        // chain for the new views.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying() == true) {
                bSongPlaying = true;

                seekbarPlayingTimeUpdater();

                if (bSongPaused == true) {
                    imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_pauseIcon);
                } else {
                    imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_playIcon);
                }
            } else {
                if (bSongPaused == true) {
                }
            }
        }
    }

    /**
     * This method will initialise mandatory views for music player
     */
    private void initViews() {
        // Every view lookup uses resource ids from mBaseEnt, so onCreate must have called
        // setContentView with mBaseEnt's layout before this point.
        this.txtvwTitle = (TextView) findViewById(mBaseEnt.res_id_txtvwSongTitle);
        this.imgvwPlayPause = (ImageView) findViewById(mBaseEnt.res_id_imgvwPlayPause);
        this.skBar = (SeekBar) findViewById(mBaseEnt.res_id_seekbar);
        this.imgvwPrev = (ImageView) findViewById(mBaseEnt.res_id_imgvwPrev);
        this.imgvwNext = (ImageView) findViewById(mBaseEnt.res_id_imgvwNext);
        this.imgvwDownload = (ImageView) findViewById(mBaseEnt.res_id_imgvwDownload);
        this.tvNonStopRadio = (ImageView) findViewById(mBaseEnt.res_id_tvNonStop);

        // An IS_RADIO extra of true starts the screen in radio mode: the radio icon is switched on
        // and the title reads "Radio" before any playback begins.
        if (getIntent().hasExtra(IS_RADIO)) {
            isNonStopRadio = getIntent().getExtras().getBoolean(IS_RADIO);
            if (isNonStopRadio) {
                tvNonStopRadio.setImageResource(baseEnt.res_id_radio_on);
                txtvwTitle.setText("Radio");
            }
        }
        this.txtvwHeaderTitle = (TextView) findViewById(mBaseEnt.res_id_txtvwHeaderTitle);
        this.txtvwCurrTime = (TextView) findViewById(mBaseEnt.res_id_txtvwCurrTime);
        this.txtvwTotalTime = (TextView) findViewById(mBaseEnt.res_id_txtvwTotalTime);
        this.imgvwRepeat = (ImageView) findViewById(mBaseEnt.res_id_imgvwRepeat);

        // The carousel is built only when the configuration asks for it. The adapter is attached
        // only when the MORE_APPS_LIST extra supplied at least one entry.
        if (mBaseEnt.More_Apps_Corousel_Required == true) {
            rclvwMoreApps = (RecyclerView) findViewById(mBaseEnt.res_id_rclvwMoreApps);
            layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rclvwMoreApps.setHasFixedSize(true);
            rclvwMoreApps.setLayoutManager(layoutManager);
            if (alMoreApps != null && alMoreApps.size() > 0) {
                moreAppsRVListAdapter = new MoreAppsRVListAdapter(this, alMoreApps, mBaseEnt);
                rclvwMoreApps.setAdapter(moreAppsRVListAdapter);
            }
            relativeLayoutMoreapp = (RelativeLayout) findViewById(mBaseEnt.res_id_relativelayoutMoreappsbtn);
            // Shows or hides the carousel on each tap and keeps bMoreAppsClicked in step with what
            // is visible.
            relativeLayoutMoreapp.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (bMoreAppsClicked) {
                        rclvwMoreApps.setVisibility(View.GONE);
                        bMoreAppsClicked = false;
                    } else {
                        rclvwMoreApps.setVisibility(View.VISIBLE);
                        bMoreAppsClicked = true;
                    }
                }
            });
        }
        // The ads-free button opens the purchase flow only while the product has not been bought,
        // and it becomes invisible once the purchase is recorded. onResume repeats this check.
        if (mBaseEnt.IN_APP_PURCHASE_REQUIRED == true) {
            inApp_Main = new InApp_Main(this);
            inApp_Main.setBASE_64_KEY(mBaseEnt.IN_APP_PURCHASE_BASE_64_KEY);
            imgvwIABAdsFree = (ImageView) findViewById(mBaseEnt.res_id_imgvwIABAdsFree);
            imgvwIABAdsFree.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mBaseEnt.IN_APP_PURCHASE_REQUIRED == true && inApp_Main.is_inApp_done(mBaseEnt.IN_APP_PURCHASE_PRODUCT_ID) == false) {
                        inApp_Main.askForPurchase(mBaseEnt.IN_APP_PURCHASE_PRODUCT_ID);
                    }
                }
            });
            if (inApp_Main.is_inApp_done(mBaseEnt.IN_APP_PURCHASE_PRODUCT_ID) == true) {
                imgvwIABAdsFree.setVisibility(View.INVISIBLE);
            }
        }
        if (mBaseEnt.Share_Required == true) {
            this.imgvwShare = (ImageView) findViewById(mBaseEnt.res_id_imgvwShare);
            imgvwShare.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AnalyticsHelper.getInstance(BaseAct.this).TrackEvent("Base Player", "Share Button Clicked", "Share Button Clicked", null);
                    // Analytics is tracked on every tap, but the chooser opens only if at least
                    // 1500 ms have passed since the last accepted tap. Taps at 10000, 11000 and
                    // 11600 ms open it twice: 11000 is 1000 ms after the first, and 11600 is 1600
                    // ms after it.
                    if (System.currentTimeMillis() - clicktime >= 1500L) {
                        clicktime = System.currentTimeMillis();
                        createShareIntent();
                    }
                }
            });
        }
        tvNonStopRadio.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Turning radio off moves the queue to its first song and resets the player and
                // the seek bar without starting playback. The user then presses play to hear that
                // song.
                if (isNonStopRadio) {
                    isNonStopRadio = false;
                    iPosition = 0;
                    tvNonStopRadio.setImageResource(baseEnt.res_id_radio_off);
                    strSongTitle = alBaseAudio.get(iPosition).getStrTitle();
                    txtvwTitle.setText(strSongTitle);
                    strSongURL = alBaseAudio.get(iPosition).getStrSLink();
                    if (mediaPlayer != null) {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                        }
                        bSongPlaying = false;
                        isPrepared = false;
                        mediaPlayer.reset();
                        skBar.setProgress(0);
                        skBar.setSecondaryProgress(0);
                        imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_playIcon);
                    }

                } else {
                    // Turning radio on needs a network. It points strSongURL at the radio stream,
                    // resets the player, then clicks play. Because bSongPlaying is now false, that
                    // click prepares the stream, and because the URL equals the radio stream it
                    // leaves isNonStopRadio true.
                    if (mUtilities.isOnline() == true) {
                        isNonStopRadio = true;
                        strSongTitle = "Radio";
                        AnalyticsHelper.getInstance(BaseAct.this).TrackEvent("Base Player", "Song Playing " + strSongTitle, "Song Playing " + strSongTitle, null);
                        txtvwTitle.setText(strSongTitle);
                        strSongURL = AppConstants.strNonStopRadio;
                        if (mediaPlayer != null) {
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.stop();
                            }
                            bSongPlaying = false;
                            isPrepared = false;
                            mediaPlayer.reset();
                            skBar.setProgress(0);
                            skBar.setSecondaryProgress(0);
                        }
                        removeNotification();
                        imgvwPlayPause.performClick();
                        tvNonStopRadio.setImageResource(baseEnt.res_id_radio_on);
                    } else {
                        mUtilities.showNetworkErrotToast(BaseAct.this);
                    }
                }
            }
        });
        this.skBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                hideProgressDialog();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                boolean isStreaming = false;
                // isStreaming only selects between two branches that run the same steps. For a
                // non-local source, every user move seeks to the new position in milliseconds and
                // shows the progress dialog, and releasing the thumb hides it.
                if (fromUser && mUtilities.isOnline(BaseAct.this)) {
                    isStreaming = true;
                }
                // A downloaded file seeks without the waiting dialog. Seek bar progress is in
                // milliseconds because startOnPrepared sets the maximum to the duration.
                if (isLocalFile == true) {
                    if (fromUser) {
                        mediaPlayer.seekTo(progress);
                    }
                } else {
                    if (isStreaming == false) {
                        if (fromUser) {
                            mediaPlayer.seekTo(progress);
                            showProgressDialog();
                        }
                    } else {
                        if (fromUser) {
                            mediaPlayer.seekTo(progress);
                            showProgressDialog();
                        }
                    }
                }
            }
        });
        // These listeners are set on the shared static player, so each newly created activity
        // replaces the previous one's listeners and callbacks update only the latest views.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                isPrepared = true;
                // Cancels any countdown left from an earlier song before deciding how this one
                // starts.
                resetDownTimer();
                // A local file starts at once. A stream starts at once when the saved quality
                // index is above 0. A path under external storage starts at once even if
                // checkLocalFile found no file there. Every other case waits for the
                // startDownTimer countdown, including an unset or unknown quality that gives index
                // 0 or -1.
                if (checkLocalFile() != true) {
                    if (strLocalSongURL == null) {
                        if (getStreamingQualitySavedIndex() > 0) {
                            startOnPrepared();
                        } else {
                            startDownTimer();
                        }
                    } else {
                        if (strLocalSongURL.contains(Environment.getExternalStorageDirectory().toString())) {
                            startOnPrepared();
                        } else {
                            if (getStreamingQualitySavedIndex() > 0) {
                                startOnPrepared();
                            } else {
                                startDownTimer();
                            }
                        }
                    }
                } else {
                    startOnPrepared();
                }
                AnalyticsHelper.getInstance(BaseAct.this).TrackEvent("Songs Screen", "Song Played - " + strSongTitle, "Song Played - " + strSongTitle, null);
            }
        });
        // If there is any error while playing the song
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                MyLog.d(TAG, "MEDIA PLAYER ERROR onError: what=" + what + " ; extra=" + extra + "; url=" + mediaPlayer.getStrDataSoure());
                bSongPlaying = false;
                bSongPaused = true;
                // For MEDIA_ERROR_IO and the second listed code, the user gets a server error
                // toast when online or a network toast when offline, and the player UI returns to
                // its idle state. Other codes only reset the seek bar, and the -38 case also stops
                // the update runnable.
                switch (extra) {
                    case MediaPlayer.MEDIA_ERROR_IO:
                    case -1003:
                        hideProgressDialog();
                        if (mUtilities.isOnline(BaseAct.this) == true) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog.cancel();
                            }
                            mUtilities.showToast(AppConstants.ServerErrorMessage);
                        } else {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog.cancel();
                            }
                            mUtilities.showToast(AppConstants.NetworkNotAvailable);
                        }
                        handler.removeCallbacks(seekbarUpdater);
                        skBar.setMax(1000);
                        skBar.setProgress(0);
                        if (highlightListener != null) {
                            highlightListener.removeHighlightOnListItems();
                        }
                        imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_playIcon);
                        removeNotification();
                        break;
                    case -38:
                        handler.removeCallbacks(seekbarUpdater);
                        skBar.setMax(1000);
                        skBar.setProgress(0);
                        break;
                    default:
                        skBar.setMax(1000);
                        skBar.setProgress(0);
                        break;
                }

                // Returning true marks the error as handled, which by MediaPlayer's contract keeps
                // the completion listener from also running for this error.
                return true;
            }
        });
        // SeekBar will be changed according to the audio buffering
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (bSongPlaying) {
                    // Converts buffered percent to seek bar units. At 40 percent with a maximum of
                    // 200000 ms, the secondary progress becomes 80000.
                    int totBuff = (int) ((((double) percent / (double) 100)) * skBar.getMax());
                    skBar.setSecondaryProgress(totBuff);
                }
            }
        });
        // When audio is completed
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // Radio has no next song. Clearing the flag and clicking the radio button makes
                // the toggle run its turn-on branch, which restarts the stream as long as the
                // network is up.
                if (isNonStopRadio) {
                    isNonStopRadio = false;
                    tvNonStopRadio.setImageResource(baseEnt.res_id_radio_off);
                    tvNonStopRadio.performClick();
                } else {
                    isPrepared = false;
                    try {
                        imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_playIcon);
                        mediaPlayer.reset();
                        skBar.setMax(1000);
                        skBar.setProgress(0);
                        skBar.setSecondaryProgress(0);
                        txtvwTitle.setText("");
                        removeNotification();
                        if (highlightListener != null) {
                            highlightListener.removeHighlightOnListItems();
                        }
                        // Offline, only downloaded songs can follow. Repeat-one prepares the
                        // current source again; the other modes search the queue for the next
                        // downloaded song.
                        boolean bIsSongFound = false;
                        if (mUtilities.isOnline(BaseAct.this) == false) {
                            if (bRepeatOne) {
                                if (alBaseAudio.size() > 0) {
                                    showProgressDialog();
                                    if (checkLocalFile()) {
                                        mediaPlayer.setDataSource(strLocalSongURL);
                                    } else {
                                        mediaPlayer.setDataSource(strSongURL);
                                    }
                                    mediaPlayer.prepareAsync();
                                } else {
                                    strSongTitle = null;
                                    strSongURL = null;
                                    Toast toast = Toast.makeText(BaseAct.this, AppConstants.SongsNotAvailable, Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            } else if (bRepeatAll) {
                                // Repeat-all moves forward by one, wrapping at the end. It then
                                // scans from that index to the end for the first downloaded song.
                                // With 5 songs at index 3, it checks only 4. If none is found, it
                                // restores the index and clicks next, which moves forward as
                                // usual.
                                int iTempPos = iPosition;
                                iPosition++;
                                if (iPosition >= alBaseAudio.size()) {
                                    iPosition = 0;
                                }
                                for (int i = 0; i < alBaseAudio.size(); i++) {
                                    if (i >= iPosition) {
                                        iPosition = i;
                                        strSongURL = alBaseAudio.get(i).getStrSLink();
                                        strSongTitle = alBaseAudio.get(i).getStrTitle();
                                        if (checkLocalFile()) {
                                            showProgressDialog();
                                            mediaPlayer.setDataSource(strLocalSongURL);
                                            mediaPlayer.prepareAsync();
                                            bIsSongFound = true;
                                            break;
                                        }
                                    }
                                }
                                if (bIsSongFound == false) {
                                    iPosition = iTempPos;
                                    imgvwNext.performClick();
                                }
                            } else {
                                // Without repeat, the scan runs only while a later song exists. At
                                // the last song the player is cleared to an empty state, the title
                                // and URL are set to null, and the download button is hidden.
                                if ((iPosition + 1) < alBaseAudio.size()) {
                                    int iTempPos = iPosition;
                                    iPosition++;

                                    for (int i = 0; i < alBaseAudio.size(); i++) {
                                        if (i >= iPosition) {
                                            iPosition = i;
                                            strSongURL = alBaseAudio.get(i).getStrSLink();
                                            strSongTitle = alBaseAudio.get(i).getStrTitle();
                                            if (checkLocalFile()) {
                                                showProgressDialog();
                                                mediaPlayer.setDataSource(strLocalSongURL);
                                                mediaPlayer.prepareAsync();
                                                bIsSongFound = true;
                                                break;
                                            }
                                        }
                                    }

                                    if (bIsSongFound == false) {
                                        iPosition = iTempPos;
                                        imgvwNext.performClick();
                                    }
                                } else {
                                    imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_playIcon);
                                    txtvwTitle.setText("");
                                    txtvwCurrTime.setText(getTime(0));
                                    txtvwTotalTime.setText(getTime(0));
                                    skBar.setMax(1000);
                                    skBar.setProgress(0);
                                    skBar.setSecondaryProgress(0);

                                    strSongTitle = null;
                                    strSongURL = null;
                                    bSongPlaying = false;
                                    bSongPaused = false;
                                    imgvwDownload.setVisibility(View.GONE);
                                    handler.sendEmptyMessage(11);
                                }
                            }
                        } else {
                            // Online, the next step runs posted to the UI thread. Repeat-all and a
                            // non-final song both go through the next button, which streams or
                            // plays the following song. At the end of the queue the UI is cleared
                            // as in the offline branch.
                            final int size = alBaseAudio.size();
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    try {
                                        if (bRepeatOne) {
                                            if (alBaseAudio.size() > 0) {
                                                showProgressDialog();
                                                if (checkLocalFile()) {
                                                    mediaPlayer.setDataSource(strLocalSongURL);
                                                } else {
                                                    mediaPlayer.setDataSource(strSongURL);
                                                }
                                                mediaPlayer.prepareAsync();
                                            } else {
                                                strSongTitle = null;
                                                strSongURL = null;
                                                mUtilities.showToast(AppConstants.SongsNotAvailable);
                                            }
                                            mediaPlayer.prepareAsync();
                                        } else if (bRepeatAll) {
                                            imgvwNext.performClick();
                                        } else {
                                            if ((iPosition + 1) >= size) {
                                                imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_playIcon);
                                                txtvwTitle.setText("");
                                                txtvwCurrTime.setText(getTime(0));
                                                txtvwTotalTime.setText(getTime(0));
                                                skBar.setMax(1000);
                                                skBar.setProgress(0);
                                                skBar.setSecondaryProgress(0);

                                                strSongTitle = null;
                                                strSongURL = null;
                                                bSongPlaying = false;
                                                bSongPaused = false;
                                                imgvwDownload.setVisibility(View.GONE);
                                                handler.sendEmptyMessage(11);
                                            } else {
                                                showProgressDialog();
                                                imgvwNext.performClick();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // The button stays hidden at first; checkLocalFile and startItemDownloading also hide it.
        imgvwDownload.setVisibility(View.GONE);
        imgvwDownload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalyticsHelper.getInstance(BaseAct.this).TrackEvent("Songs Screen", "Download Button Clicked - " + strSongTitle, "Download Button Clicked - " + strSongTitle, null);
                // Downloads need external storage and a network. Only when both are available does
                // startDownloading queue the current song.
                if (mUtilities.isSDCardAvailable() != true) {
                    Toast toast = Toast.makeText(BaseAct.this, AppConstants.SDCardNotAvailable, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    MyLog.d("SongsListAct", "DOWNLOAD BUTTON CLICKED");
                    if (mUtilities.isOnline(BaseAct.this) == false) {
                        mUtilities.showToast(AppConstants.NetworkNotAvailable);
                    } else {
                        startDownloading();
                    }
                }
            }
        });
        imgvwPlayPause.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Pressing play on anything other than the radio stream switches radio mode off.
                if (strSongURL != null && !strSongURL.equalsIgnoreCase(AppConstants.strNonStopRadio)) {
                    isNonStopRadio = false;
                    tvNonStopRadio.setImageResource(baseEnt.res_id_radio_off);
                }
                AnalyticsHelper.getInstance(BaseAct.this).TrackEvent("Base Player", "Song Playing " + strSongTitle, "Song Playing " + strSongTitle, null);
                if (alBaseAudio != null) {
                    // With no song chosen, play picks the first song in the queue. An empty queue
                    // shows a toast and returns without touching the player.
                    if (strSongURL == null || strSongTitle == null) {
                        iPosition = 0;
                        if (alBaseAudio.size() > 0) {
                            strSongTitle = alBaseAudio.get(iPosition).getStrTitle();
                            strSongURL = alBaseAudio.get(iPosition).getStrSLink();
                            checkLocalFile();
                        } else {
                            mUtilities.showToast(AppConstants.SongsNotAvailable);
                            return;
                        }
                    }
                    MyLog.d(TAG, "SONG URL " + strLocalSongURL + "======= " + strSongURL);
                    if (mediaPlayer != null) {
                        // A loaded song toggles between pause and resume. The notification is
                        // posted on resume and removed on pause, so it shows only while sound is
                        // playing.
                        if (bSongPlaying == true) {
                            if (bSongPaused == true) {
                                mediaPlayer.start();
                                imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_pauseIcon);
                                bSongPaused = false;
                                sendNotification();
                            } else {
                                mediaPlayer.pause();
                                imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_playIcon);
                                bSongPaused = true;
                                removeNotification();
                            }
                        } else {
                            MyLog.d(TAG, "imgvwPlayPause====== bSongPlaying= " + bSongPlaying + "; strSongURL=" + strSongURL);
                            // this will play the file when clicked on the play button initially
                            try {
                                // The player is reset before setDataSource because a data source
                                // can only be set on a player in its idle state. Playback itself
                                // starts later in onPrepared.
                                showProgressDialog();
                                bSongPlaying = false;
                                mediaPlayer.reset();
                                if (checkLocalFile()) {
                                    mediaPlayer.setDataSource(strLocalSongURL);
                                } else {
                                    mediaPlayer.setDataSource(strSongURL);
                                }
                                mediaPlayer.prepareAsync();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } else {
                        // Creates a fresh shared player when none exists, for example after the
                        // exit dialog cleared it, and prepares the current source on it.
                        MyLog.d(TAG, "MEDIA PLAYER MEDIA PLAYER IS NULL");
                        try {
                            bSongPlaying = false;
                            mediaPlayer = new BrabelorMediaPlayer();
                            if (checkLocalFile()) {
                                mediaPlayer.setDataSource(strLocalSongURL);
                            } else {
                                mediaPlayer.setDataSource(strSongURL);
                            }
                            mediaPlayer.prepareAsync();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    txtvwTitle.setText(strSongTitle);
                } else {
                    mUtilities.showToast(AppConstants.SongsNotAvailable);
                }
            }
        });

        imgvwNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Radio mode blocks skipping. Otherwise the highlight and notification are removed
                // and, if configured, a full-screen ad is requested before the player is reset.
                if (isNonStopRadio) {
                    mUtilities.showToast(AppConstants.NonStopRadio);
                } else {
                    if (highlightListener != null) {
                        highlightListener.removeHighlightOnListItems();
                    }
                    removeNotification();
                    if (mBaseEnt.showAdOnNextBtnClicked == true) {
                        showFullScreenAd();
                    }
                    imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_playIcon);
                    showProgressDialog();
                    MyLog.d(TAG, "NEXT BUTTON CLICKED");
                    try {
                        bSongPlaying = false;
                        mediaPlayer.reset();
                        // Repeat-one makes next replay the current song instead of moving on.
                        if (bRepeatOne) {
                            if (checkLocalFile()) {
                                mediaPlayer.setDataSource(strLocalSongURL);
                            } else {
                                mediaPlayer.setDataSource(strSongURL);
                            }
                            mediaPlayer.prepareAsync();
                        } else {
                            // Move to the next song, wrapping around to the first one
                            iPosition++;
                            // Wraps to the start of the queue. With 4 songs at index 3, index 4
                            // becomes 0. For an empty queue the index becomes 0 and the get below
                            // throws IndexOutOfBoundsException, which the handler below catches.
                            if (iPosition >= alBaseAudio.size()) {
                                iPosition = 0;
                            }
                            PLAY_SONG_NUMBER = iPosition;
                            strSongURL = alBaseAudio.get(iPosition).getStrSLink();
                            strSongTitle = alBaseAudio.get(iPosition).getStrTitle();

                            skBar.setMax(1000);
                            skBar.setProgress(0);
                            skBar.setSecondaryProgress(0);

                            try {
                                bSongPlaying = false;
                                mediaPlayer.reset();
                                if (checkLocalFile()) {
                                    mediaPlayer.setDataSource(strLocalSongURL);
                                } else {
                                    mediaPlayer.setDataSource(strSongURL);
                                }
                                mediaPlayer.prepareAsync();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        if (strSongTitle != null) {
                            txtvwTitle.setText(strSongTitle);
                        }
                        imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_playIcon);
                    } catch (IndexOutOfBoundsException ex) {
                        ex.printStackTrace();
                        mUtilities.showToast(AppConstants.SongsNotAvailable);
                        txtvwTitle.setText("");
                        skBar.setMax(1000);
                        skBar.setProgress(0);
                        skBar.setSecondaryProgress(0);
                        txtvwCurrTime.setText(getTime(0));
                        txtvwTotalTime.setText(getTime(0));
                        hideProgressDialog();
                    } catch (NullPointerException ex) {
                        ex.printStackTrace();
                        mUtilities.showToast(AppConstants.SongsNotAvailable);
                        hideProgressDialog();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_playIcon);
                        txtvwTitle.setText("");
                        skBar.setMax(1000);
                        skBar.setProgress(0);
                        hideProgressDialog();
                    }

                    AnalyticsHelper.getInstance(BaseAct.this).TrackEvent("Base Player", "Next Button Clicked - " + strSongTitle, "Next Button Clicked - " + strSongTitle, null);
                    MyLog.d(TAG, "NEXT CLick Ended " + strSongTitle);
                    // When offline with a streamed source, the waiting dialog is closed right away
                    // because preparing cannot make progress.
                    if (isLocalFile == false) {
                        if (mUtilities.isOnline(BaseAct.this) == false) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog.cancel();
                            }
                        }
                    } else {
                        mUtilities.showToast(AppConstants.NonStopRadio);
                    }
                }
            }
        });

        imgvwPrev.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Mirrors next: radio mode blocks it, repeat-one replays the current song, and
                // otherwise the index moves back by one.
                if (isNonStopRadio) {
                    mUtilities.showToast(AppConstants.NonStopRadio);
                } else {
                    if (highlightListener != null) {
                        highlightListener.removeHighlightOnListItems();
                    }
                    removeNotification();
                    if (mBaseEnt.showAdOnPrevBtnClicked == true) {
                        showFullScreenAd();
                    }

                    imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_playIcon);
                    MyLog.d(TAG, "PREV BUTTON CLICKED " + iPosition);
                    showProgressDialog();
                    try {
                        bSongPlaying = false;
                        mediaPlayer.reset();
                        // Replay the current song on repeat-one, otherwise move to the previous one
                        if (bRepeatOne) {
                            if (checkLocalFile()) {
                                mediaPlayer.setDataSource(strLocalSongURL);
                            } else {
                                mediaPlayer.setDataSource(strSongURL);
                            }
                            mediaPlayer.prepareAsync();
                        } else {
                            // Wraps to the end of the queue. At index 0 with 4 songs, -1 becomes
                            // 3. For an empty queue it becomes -1 and the get throws, which the
                            // handlers below catch.
                            iPosition--;
                            if (iPosition < 0) {
                                iPosition = alBaseAudio.size() - 1;
                            }
                            PLAY_SONG_NUMBER = iPosition;
                            strSongURL = alBaseAudio.get(iPosition).getStrSLink();
                            strSongTitle = alBaseAudio.get(iPosition).getStrTitle();

                            skBar.setMax(1000);
                            skBar.setProgress(0);
                            skBar.setSecondaryProgress(0);
                            bSongPlaying = false;

                            try {
                                mediaPlayer.reset();
                                if (checkLocalFile()) {
                                    mediaPlayer.setDataSource(strLocalSongURL);
                                } else {
                                    mediaPlayer.setDataSource(strSongURL);
                                }
                                mediaPlayer.prepareAsync();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        txtvwTitle.setText(strSongTitle);
                        imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_playIcon);
                    } catch (IndexOutOfBoundsException ex) {
                        ex.printStackTrace();
                        mUtilities.showToast(AppConstants.SongsNotAvailable);
                        hideProgressDialog();
                    } catch (NullPointerException ex) {
                        ex.printStackTrace();
                        mUtilities.showToast(AppConstants.SongsNotAvailable);
                        hideProgressDialog();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_playIcon);
                        txtvwTitle.setText("");
                        skBar.setMax(1000);
                        skBar.setProgress(0);
                        hideProgressDialog();
                    }

                    AnalyticsHelper.getInstance(BaseAct.this).TrackEvent("Base Player", "Previous Button Clicked - " + strSongTitle, "Previous Button Clicked - " + strSongTitle, null);
                    if (isLocalFile == false) {

                        if (mUtilities.isOnline(BaseAct.this) == false) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog.cancel();
                            }
                            mUtilities.showToast(AppConstants.NetworkNotAvailable);
                        }
                    }
                }
            }
        });
        if (mBaseEnt.Song_Repeat_Required == true) {
            imgvwRepeat.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (isNonStopRadio) {
                        mUtilities.showToast(AppConstants.NonStopRadio);
                    } else {
                        // Each tap cycles the mode: off to one, one to all, all back to off. Each
                        // new state is saved in both preference keys so onResume and other
                        // instances read the same mode.
                        if (bRepeatOne == false && bRepeatAll == true) {

                            bRepeatOne = false;
                            bRepeatAll = false;
                            imgvwRepeat.setImageResource(mBaseEnt.res_drawable_repeatOff);
                            Toast toast = Toast.makeText(BaseAct.this, "Repeat OFF", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();

                            saveBooleanInPrefs("bRepeatOne", false);
                            saveBooleanInPrefs("bRepeatAll", false);
                            MyLog.d(TAG, "===============Repeat OFF is active");

                            AnalyticsHelper.getInstance(BaseAct.this).TrackEvent("Base Player", "Repeat Button Clicked - Repeat OFF", "Repeat Button Clicked - Repeat OFF", null);

                        } else if (bRepeatOne == false && bRepeatAll == false) {
                            bRepeatOne = true;
                            bRepeatAll = false;
                            imgvwRepeat.setImageResource(mBaseEnt.res_drawable_repeatOne);
                            Toast toast = Toast.makeText(BaseAct.this, "Repeat ONE", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();

                            saveBooleanInPrefs("bRepeatOne", true);
                            saveBooleanInPrefs("bRepeatAll", false);
                            MyLog.d(TAG, "===============Repeat ONE is active");

                            AnalyticsHelper.getInstance(BaseAct.this).TrackEvent("Base Player", "Repeat Button Clicked - Repeat ONE", "Repeat Button Clicked - Repeat ONE", null);

                        } else if (bRepeatOne == true && bRepeatAll == false) {
                            bRepeatOne = false;
                            bRepeatAll = true;
                            imgvwRepeat.setImageResource(mBaseEnt.res_drawable_repeatAll);
                            Toast toast = Toast.makeText(BaseAct.this, "Repeat ALL", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();

                            saveBooleanInPrefs("bRepeatOne", false);
                            saveBooleanInPrefs("bRepeatAll", true);
                            MyLog.d(TAG, "================Repeat ALL is active");

                            AnalyticsHelper.getInstance(BaseAct.this).TrackEvent("Base Player", "Repeat Button Clicked - Repeat ALL", "Repeat Button Clicked - Repeat ALL", null);

                        } else {
                            mUtilities.showToast(AppConstants.NonStopRadio);
                        }
                    }
                }
            });
            // Restores the saved mode. If both keys were stored true, repeat-one wins, which keeps
            // at most one flag set.
            bRepeatOne = getBooleanFromPrefs("bRepeatOne", false);
            bRepeatAll = getBooleanFromPrefs("bRepeatAll", false);

            if (bRepeatOne == true) {
                bRepeatOne = true;
                bRepeatAll = false;
                imgvwRepeat.setImageResource(mBaseEnt.res_drawable_repeatOne);
            } else if (bRepeatAll == true) {
                bRepeatOne = false;
                bRepeatAll = true;
                imgvwRepeat.setImageResource(mBaseEnt.res_drawable_repeatAll);
            } else {
                bRepeatOne = false;
                bRepeatAll = false;
                imgvwRepeat.setImageResource(mBaseEnt.res_drawable_repeatOff);
            }
        }
        // Seeds both time labels. The flags start as not playing and paused, so getTime returns
        // "00:00" here regardless.
        txtvwCurrTime.setText(getTime(0));
        txtvwTotalTime.setText(getTime(0));

        skBar.setMax(100);
        skBar.setProgress(0);
        // firstFragment runs only after txtvwHeaderTitle has been looked up, because
        // replaceFragment writes the header.
        firstFragment();
        setupAdMob();

        initPlayer();

        // Shows the pop-up message the first time the app is opened
        if (mUtilities.getFromPreferences(AppConstants.FIRST_TIME, false) == false) {
            showPopUp();
        }
    }

    /**
     * Force overflow menu
     */
    private void makeActionOverflowMenuShown() {
        // devices with a hardware menu button don't show the action overflow menu
        try {
            // Writes false into ViewConfiguration's private sHasPermanentMenuKey field by
            // reflection. If the field is missing or not accessible, the exception is only logged
            // and the default menu behaviour stays.
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");

            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
            Log.d(TAG, e.getLocalizedMessage());
        }
    }

    private void replaceFragment(Fragment fragment, String headerTitle, String TAG) {
        if (!tagStack.contains(headerTitle)) {
            StackCls stackCls = new StackCls(TAG, headerTitle);
            stackCls.strName = headerTitle;
            stackCls.TAG = TAG;
            tagStack.push(stackCls);
        }

        // Telling the fragment to replace the current fragment
        Bundle bundle = fragment.getArguments();
        // Fragments that have arguments get the REPLACE_FRAGMENT flag; a fragment with no
        // arguments keeps a null bundle.
        if (bundle != null) {
            bundle.putBoolean(REPLACE_FRAGMENT, true);
        }
        fragment.setArguments(bundle);
        MyLog.d("BaseAct", "push in backstack " + TAG + " - " + tagStack.size());
        // Replacing Fragments
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(mBaseEnt.res_id_frmlayMainLayout, fragment, TAG);
        // The back stack entry is named after the previous tag, and strFragmentTAG is updated only
        // after the commit. So each entry records the screen that was replaced.
        ft.addToBackStack(strFragmentTAG);
        ft.commit();
        strFragmentTAG = TAG;
        if (imgvwSearchIcon != null) {
            imgvwSearchIcon.setVisibility(View.GONE);
        }
        txtvwHeaderTitle.setText(headerTitle);
    }

    /**
     * Resyncs the views with the shared player when the activity comes back, since playback may
     * have changed while it was hidden. A playing player shows the pause icon and sets the flags
     * to playing.
     */
    private void resumeMediaPlayer() {
        if (alBaseAudio != null && alBaseAudio.size() != 0) {
        }
        if (mediaPlayer != null) {
            MyLog.d(TAG, "onResume: mediaPlayer.isPlaying() = " + mediaPlayer.isPlaying());
            MyLog.d(TAG, " onResume: bSongPlaying = " + bSongPlaying);
            MyLog.d(TAG, " onResume: bSongPaused = " + bSongPaused);

            if (mediaPlayer.isPlaying() == true) {
                if (imgvwPlayPause != null) {
                    imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_pauseIcon);
                }
                if (skBar != null) {
                    skBar.setVisibility(View.VISIBLE);
                }
                MyLog.d(TAG, "SONG DURATION in seconds = " + (mediaPlayer.getDuration() / 1000));
                MyLog.d(TAG, "===== song is paused by user");
                bSongPaused = false;
                bSongPlaying = true;
            } else {
                if (imgvwPlayPause != null) {
                    imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_playIcon);
                }
                skBar.setMax(1000);
                skBar.setProgress(0);
                bSongPaused = true;
            }

            // Restarts the one-second update chain so the labels and seek bar follow the player
            // again.
            seekbarPlayingTimeUpdater();

            // A song paused mid-way gets its seek bar and labels restored to the saved position,
            // since the chain only moves the seek bar while it is playing.
            if (bSongPlaying && bSongPaused) {
                if (skBar != null) {
                    skBar.setMax(mediaPlayer.getDuration());
                    skBar.setProgress(mediaPlayer.getCurrentPosition());
                }
                if (txtvwTotalTime != null) {
                    txtvwTotalTime.setText(getTime(mediaPlayer.getDuration()));
                }
                if (txtvwCurrTime != null) {
                    txtvwCurrTime.setText(getTime(mediaPlayer.getCurrentPosition()));
                }
            }

            if (bSongPaused) {
                MyLog.d(TAG, "Song is paused " + bSongPaused);
            } else {
                MyLog.d(TAG, "Song is not paused " + bSongPaused);
            }
        }

        // If media player stops then removes the title
        if (txtvwTitle != null) {
            txtvwTitle.setText(strSongTitle);
        }
    }

    private void resumeRepeatButton() {
        // Reloads the mode from preferences. Both keys true matches no branch and leaves the icon
        // unchanged.
        bRepeatOne = getBooleanFromPrefs("bRepeatOne", false);
        bRepeatAll = getBooleanFromPrefs("bRepeatAll", false);

        if (bRepeatOne == false && bRepeatAll == true) {
            imgvwRepeat.setImageResource(mBaseEnt.res_drawable_repeatAll);
        } else if (bRepeatOne == false && bRepeatAll == false) {
            imgvwRepeat.setImageResource(mBaseEnt.res_drawable_repeatOff);
        } else if (bRepeatOne == true && bRepeatAll == false) {
            imgvwRepeat.setImageResource(mBaseEnt.res_drawable_repeatOne);
        }
    }

    private void saveBooleanInPrefs(String key, boolean value) {
        SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        // commit writes synchronously, so the value is stored before the next read by another
        // instance.
        editor.commit();
    }

    private void saveStreamingQuality(String strSelected) {
        SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        // The new quality only affects later prepares and download folders; the toast asks for a
        // restart for the rest of the settings.
        editor.putString("com.brabelor.musiclib.STREAMING_QUALITY", strSelected);
        editor.commit();
        Toast.makeText(BaseAct.this, "Please exit and re-open the app to apply new settings", Toast.LENGTH_LONG).show();

    }

    /**
     * Each call shows the current position and posts a new runnable that calls this method again
     * after 1000 ms. Each call therefore starts its own repeating chain. seekbarUpdater holds only
     * the newest runnable, so removeCallbacks(seekbarUpdater) stops only that one.
     */
    private void seekbarPlayingTimeUpdater() {
        seekbarUpdater = new Runnable() {


            @Override
            public void run() {
                if (seekbarUpdater != null)
                    seekbarPlayingTimeUpdater();
            }
        };
        handler.postDelayed(seekbarUpdater, 1000);

        // While playing, the seek bar maximum becomes the duration and its progress the position,
        // both in milliseconds. The labels show position and total while the position is below the
        // duration, and 00:00 otherwise.
        if (skBar.getProgress() <= skBar.getMax()) {
            if (bSongPlaying == true) {
                skBar.setProgress(mediaPlayer.getCurrentPosition());
                skBar.setMax(mediaPlayer.getDuration());
            }
            if (mediaPlayer.getCurrentPosition() < mediaPlayer.getDuration()) {
                txtvwCurrTime.setText(getTime(mediaPlayer.getCurrentPosition()));
                txtvwTotalTime.setText(getTime(mediaPlayer.getDuration()));
                txtvwTitle.setText(strSongTitle);

            } else {
                txtvwCurrTime.setText(getTime(0));
                txtvwTotalTime.setText(getTime(0));
            }
        } else {
            skBar.setMax(1000);
            skBar.setProgress(0);
        }

        // The first tick that sees sound playing closes the waiting dialog. A stopped player that
        // is not marked paused gets its seek bar reset.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying() == true) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog.cancel();
                }
                imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_pauseIcon);
            } else {
                if (bSongPaused != true) {
                    skBar.setMax(1000);
                    skBar.setProgress(0);
                }
            }
        } else {
            // If song is not paused and media player is null then reset the seekbar
            if (!bSongPaused) {
                skBar.setMax(1000);
                skBar.setProgress(0);
            }
        }
    }

    private void sendNotification() {
        // When notifications are disabled in the configuration, only the bind at the end runs.
        if (mBaseEnt.Song_Notification_Required == true) {

            Intent i = new Intent();
            // The tap target is the home activity whose component name comes from the
            // configuration. SINGLE_TOP together with BROUGHT_TO_FRONT reuses a running instance
            // instead of stacking a new one.
            i.setComponent(ComponentName.unflattenFromString(mBaseEnt.notificationEnt.HomeActClass));

            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

            i.putExtra(strPlayFrom, true);
            String headerText = txtvwHeaderTitle.getText().toString();
            i.putExtra(ARTIST_ID, BASE_ARTIST_ID);
            i.putExtra(HEADER_TEXT, headerText);
            i.putExtra(SHOW_ADS, true);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            Bitmap large_icon_bmp = BitmapFactory.decodeResource(getResources(), mBaseEnt.notificationEnt.res_drawable_large_icon);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

            stackBuilder.addNextIntent(i);

            stackBuilder.addParentStack(ComponentName.unflattenFromString(mBaseEnt.notificationEnt.HomeActClass));

            // FLAG_UPDATE_CURRENT refreshes the extras of an existing pending intent, so the
            // header and list index follow the latest song.
            PendingIntent contentIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = new NotificationCompat.Builder(this).setContentIntent(contentIntent)
                    .setLargeIcon(large_icon_bmp)
                    .setSmallIcon(mBaseEnt.notificationEnt.Small_Icon_Res_ID)
                    .setTicker("Now Playing - " + strSongTitle)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(mBaseEnt.notificationEnt.Content_Title)
                    .setContentText("Now Playing - " + strSongTitle).build();
            notification.defaults = Notification.DEFAULT_LIGHTS;
            // FLAG_NO_CLEAR keeps the notification from being swiped away; removeNotification or
            // the exit dialog cancels it.
            notification.flags |= Notification.FLAG_NO_CLEAR;

            notificationManager.notify(iNotificationID, notification);
            MyLog.d(TAG, "sendNotification " + iNotificationID);
        }
        // Binds on every call; onServiceConnected then starts the service.
        bindService(new Intent(this, NotificationService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void setupAdMob() {
        if (mBaseEnt.Admob_Banner_Required == true) {
            // A banner is added only when the configuration enables it and a non-empty unit id
            // exists. The container is cleared first so repeated calls leave one banner.
            if (AppConstants.ADMOB_BANNER_AD_UNIT_ID != null && !AppConstants.ADMOB_BANNER_AD_UNIT_ID.equalsIgnoreCase("")) {
                final AdView mAdView = new AdView(this);
                mAdView.setAdSize(AdSize.SMART_BANNER);
                mAdView.setAdUnitId(AppConstants.ADMOB_BANNER_AD_UNIT_ID);
                final LinearLayout layout = (LinearLayout) findViewById(baseEnt.res_id_adview);
                layout.removeAllViews();
                layout.addView(mAdView);
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                mAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        AnalyticsHelper.getInstance(BaseAct.this).TrackEvent("AdMob Banner Closed", "AdMob Banner Closed", "AdMob Banner Closed", null);
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        mAdView.setVisibility(View.GONE);
                        layout.setVisibility(View.GONE);
                        AnalyticsHelper.getInstance(BaseAct.this).TrackEvent("AdMob Banner Failed", "AdMob Banner Failed", "AdMob Banner Failed", null);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        mAdView.setVisibility(View.VISIBLE);
                        layout.setVisibility(View.VISIBLE);
                        AnalyticsHelper.getInstance(BaseAct.this).TrackEvent("AdMob Banner Shown", "AdMob Banner Shown", "AdMob Banner Shown", null);
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }
                });
                // Load ads into Banner Ads
                mAdView.loadAd(adRequest);
            }
        }
    }

    private void showAdMobInterstitial() {
        // Interstitials are skipped whenever AppConstants.isCampgionAd is true.
        if (AppConstants.isCampgionAd == false) {

            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Log.w("ShowAdsInter", DateFormat.getDateTimeInstance().format(new Date()));
                    final InterstitialAd interstitial = new InterstitialAd(BaseAct.this);
                    // A unit id stored in preferences takes priority over the built-in constant.
                    // Each call builds a new InterstitialAd and tags the request as
                    // child-directed.
                    interstitial.setAdUnitId(mUtilities.getFromPreferences(AppConstants.ADMOB_INTERSTITIALS_ID, AppConstants.ADMOB_INTERSTITIAL_AD_UNIT_ID));

                    AdRequest adRequest = new AdRequest.Builder()
                            .tagForChildDirectedTreatment(true)
                            .build();
                    interstitial.loadAd(adRequest);
                    interstitial.setAdListener(new AdListener() {
                        public void onAdClosed() {
                            startAdsTimer();
                            bShowAds = true;
                            AnalyticsHelper.getInstance(BaseAct.this).TrackEvent("Home Screen Interstitial Ads", "Home Screen Interstitial AdClosed", "Admob Interstitial AdClosed", null);
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            startAdsTimer();
                            bShowAds = true;
                            AnalyticsHelper.getInstance(BaseAct.this).TrackEvent("Home Screen Interstitial Ads", "Home Screen Interstitial AdFailedToLoad", "Admob Interstitial AdFailedToLoad", null);
                        }

                        @Override
                        public void onAdLoaded() {
                            // A loaded ad shows a toast, then shows itself 2000 ms later only if
                            // bShowAds is still true, so leaving the screen within those two
                            // seconds cancels it.
                            if (bShowAds == true) {
                                Toast.makeText(getApplicationContext(), "Loading Ad.", Toast.LENGTH_SHORT).show();
                                new Handler().postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (bShowAds == true) {
                                            interstitial.show();
                                            bShowAds = false;
                                            AnalyticsHelper.getInstance(BaseAct.this).TrackEvent("Home Screen Interstitial Ads", "Home Screen Interstitial AdLoaded", "Admob Interstitial AdLoaded", null);
                                        }
                                    }
                                }, 2000);
                            }
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                            AnalyticsHelper.getInstance(BaseAct.this).TrackEvent("Home Screen Interstitial Ads", "Home Screen Interstitial AdOpened", "Admob Interstitial AdOpened", null);
                        }
                    });
                }
            });
        }
    }

    private void showYesNoDialog(final String url) {
        // Asks before opening the link in a browser. The dialog can only be closed through its
        // buttons, and Yes checks connectivity first.
        ContextThemeWrapper ctx = new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault);
        AlertDialog alertDialog;

        alertDialog = new AlertDialog.Builder(ctx).create();

        String strTemp = url.replace("http://www.", "");
        strTemp = strTemp.substring(0, (strTemp.indexOf(".com") + 4));
        alertDialog.setMessage("Redirecting to " + url + " \nDo you want to continue?");
        alertDialog.setTitle(AppConstants.DialogTitle);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                dialog.cancel();
                if (mUtilities.isOnline() == true) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                } else {
                    mUtilities.showToast(AppConstants.NetworkNotAvailable);
                }
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * Runs when the ads timer expires. It shows an interstitial if allowed, otherwise it re-arms
     * the timer, so attempts repeat until an ad can show.
     */
    Runnable adsRunnable = new Runnable() {

        @Override
        public void run() {
            if (bShowAds == true) {
                showAdMobInterstitial();
            } else {
                startAdsTimer();
            }
        }
    };

    private void startAdsTimer() {
        Log.w("startAdsTimerInter", DateFormat.getDateTimeInstance().format(new Date()));
        // Removing the pending runnable first keeps only one timer armed. The delay is in seconds:
        // a limit of 60 would give 60000 ms.
        handler.removeCallbacks(adsRunnable);
        handler.postDelayed(adsRunnable, AppConstants.iAdsAfterTimeLimit * 1000);
    }

    /**
     * Settings.System.canWrite exists only from API 23. setAsRingTone calls this only after
     * checking for that level.
     */
    @SuppressLint("NewApi")
    public boolean canWriteSettings() {
        return Settings.System.canWrite(this);
    }

    public boolean checkIfVisible(LinearLayoutManager layoutmanager, int index) {
        boolean isVisible = false;
        if (layoutmanager != null) {
            // Tests whether index falls between the first and last visible positions of the layout
            // manager; a null manager gives false.
            for (int i = layoutmanager.findFirstVisibleItemPosition(); i <= layoutmanager.findLastVisibleItemPosition(); i++) {
                if (index == i) {
                    return true;
                }
            }
        }
        return isVisible;
    }

    protected boolean checkLocalFile() {

        // Picks the source for strSongURL. A completed download with an existing file sets
        // isLocalFile and returns true; in every other case the caller streams from the URL. It
        // also hides the download button in each path shown here.
        if (downloadManager.getStatus(strSongURL) == DownloadManager.Status.COMPLETE) {
            strLocalSongURL = downloadManager.getFilePath(strSongURL);
        } else {
            strLocalSongURL = null;
        }

        if (strLocalSongURL != null) {
            if (new File(strLocalSongURL).exists() == true) { // if local file exists then play the local file
                imgvwDownload.setVisibility(View.GONE);
                MyLog.d(TAG, "playing local file = " + strLocalSongURL);
                isLocalFile = true;
                return true;
            } else { // if local file doesnt exists then stream the audio
                if (strFragmentTAG == "Songs") {    // Initially download button will hide if the file doesnt exists locally
                    imgvwDownload.setVisibility(View.GONE);
                }
                MyLog.d(TAG, "no local file = " + strLocalSongURL);
            }
        } else {
            if (downloadManager.getStatus(strSongURL) == DownloadManager.Status.IN_PROGRESS) {
                imgvwDownload.setVisibility(View.GONE);
            } else {
                imgvwDownload.setVisibility(View.GONE);
            }
            MyLog.d(TAG, "no download file = " + strSongURL);
        }
        isLocalFile = false;
        return false;
    }

    public void createShareIntent() {
        // Shares plain text through the system chooser. Besides the standard extras it adds the
        // name, description, caption and link keys, which only some receiving apps read.
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, mBaseEnt.EXTRA_SUBJECT);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, mBaseEnt.EXTRA_TEXT);
        sharingIntent.putExtra(Intent.EXTRA_TITLE, mBaseEnt.EXTRA_TITLE);
        sharingIntent.putExtra("name", mBaseEnt.EXTRA_SUBJECT);
        sharingIntent.putExtra("description", mBaseEnt.EXTRA_TEXT);
        sharingIntent.putExtra("caption", mBaseEnt.EXTRA_TITLE);
        sharingIntent.putExtra("link", mBaseEnt.BITLY_LINK);
        sharingIntent.setType("text/plain");
        startActivity(Intent.createChooser(sharingIntent, mBaseEnt.CHOOSER_TITLE));
        // The chooser opens regardless; offline users only get a toast warning.
        if (mUtilities.isOnline() == false) {
            mUtilities.showToast(AppConstants.NetworkNotAvailable);
        }
    }

    public void createShareIntent(String songName) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);

        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, mBaseEnt.EXTRA_SUBJECT);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "I am listening to '" + songName + "' song from " + mBaseEnt.EXTRA_SUBJECT + ". Now you can also listen, download the app at " + mBaseEnt.BITLY_LINK);
        sharingIntent.putExtra(Intent.EXTRA_TITLE, mBaseEnt.EXTRA_TITLE);
        sharingIntent.putExtra("name", mBaseEnt.EXTRA_SUBJECT);
        sharingIntent.putExtra("description", mBaseEnt.EXTRA_TEXT);
        sharingIntent.putExtra("caption", mBaseEnt.EXTRA_TITLE);
        sharingIntent.putExtra("link", mBaseEnt.BITLY_LINK);
        sharingIntent.setType("text/plain");
        startActivity(Intent.createChooser(sharingIntent, mBaseEnt.CHOOSER_TITLE));
    }

    public String getQualityFolder() {
        // Maps the saved quality name to a folder name, comparing without regard to case:
        // "2G/EDGE" gives "2G", "3G/Wi-Fi" gives "3G" and "HIGH" gives "HIGH". Any other name
        // gives an empty result.
        String strQuality = "";
        String strStreamingQualitySavedName = getStreamingQualitySavedName();

        if (strStreamingQualitySavedName.equalsIgnoreCase("2G/EDGE")) {
            strQuality = "2G";
        } else if (strStreamingQualitySavedName.equalsIgnoreCase("3G/Wi-Fi")) {
            strQuality = "3G";
        } else if (strStreamingQualitySavedName.equalsIgnoreCase("HIGH")) {
            strQuality = "HIGH";
        }

        return strQuality;
    }

    /**
     * Like getStreamingQualitySaved, but an unset preference defaults to "" rather than the first
     * option. onPrepared reads the result to choose between starting at once and counting down.
     */
    public int getStreamingQualitySavedIndex() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String savedQuality = prefs.getString("com.brabelor.musiclib.STREAMING_QUALITY", "");
        int index = 0;
        for (String quality : BaseActivity.StreamingQualityOptionsItems) {
            if (quality.equalsIgnoreCase(savedQuality)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    public String getStreamingQualitySavedName() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String savedQuality = prefs.getString("com.brabelor.musiclib.STREAMING_QUALITY", "");
        return savedQuality;
    }

    /**
     * Dismisses and cancels the current progress dialog, if one has been created.
     */
    protected void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the result code is read; the request code is ignored. Codes 101, 102, 103, 104 and
        // 106 click play, previous, next, download and repeat, so results from another screen
        // drive the same controls.
        switch (resultCode) {
            case 101:
                if (imgvwPlayPause != null) {
                    imgvwPlayPause.performClick();
                }
                break;
            case 102:
                if (imgvwPrev != null) {
                    imgvwPrev.performClick();
                }
                break;
            case 103:
                if (imgvwNext != null) {
                    imgvwNext.performClick();
                }
                break;
            case 104:
                if (imgvwDownload != null) {
                    imgvwDownload.performClick();
                }
                break;
            case 106:
                if (imgvwRepeat != null) {
                    imgvwRepeat.performClick();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // On the root screen, meaning the top of tagStack carries the first home item's title,
        // back exits either through the exit dialog or directly, as the configuration decides.
        if (NUM_OF_ARTIST >= 1 && (alHomeItems != null && alHomeItems.size() > 0) && (!tagStack.isEmpty() && tagStack.peek() != null) && alHomeItems.get(0).getStrTitleText().equalsIgnoreCase(tagStack.peek().getStrName())) {
            if (mBaseEnt.Exit_From_Here == true) {
                showExitDialog();
            } else {
                finish();
            }
        } else {
            // When the activity was opened on a given home item and that item's title is still in
            // the header, back finishes instead of walking the back stack.
            if (iFragIndex != -1) {
                String headerText = txtvwHeaderTitle.getText().toString();
                if (alHomeItems.get(iFragIndex).getStrTitleText().equalsIgnoreCase(headerText)) {
                    finish();
                    return;
                }
            }
            FragmentManager fm = getSupportFragmentManager();
            // With more than one entry, both the fragment back stack and tagStack are popped, and
            // the new top restores strFragmentTAG and the header.
            if (fm.getBackStackEntryCount() > 1) {
                fm.popBackStack();
                if (!tagStack.isEmpty()) {
                    Log.i(TAG, tagStack.pop() + " popping backstack " + tagStack.size());
                }
                if (!tagStack.isEmpty()) {
                    StackCls stackCls = tagStack.peek();
                    strFragmentTAG = stackCls.getTAG();
                    String strTitle = stackCls.getStrName();
                    // No break, so LIST_ARTIST_ID ends at the last home item whose title matches
                    // the restored header.
                    for (int i = 0; i < alHomeItems.size(); i++) {
                        if (strTitle.equalsIgnoreCase(alHomeItems.get(i).getStrTitleText())) {
                            LIST_ARTIST_ID = i;
                        }
                    }
                    txtvwHeaderTitle.setText(stackCls.getStrName());
                }
                if (alHomeItems != null && strFragmentTAG.equalsIgnoreCase(alHomeItems.get(0).getStrTitleText()))
                    clearBackStack();
                Log.i(TAG, strFragmentTAG + " current backstack " + tagStack.size());
            } else {
                Log.i(TAG, "nothing on backstack, calling super");
                if (baseEnt != null) {
                    if (baseEnt.Exit_From_Here == true) {
                        showExitDialog();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Runs first so the change to the menu key setting is in place before the options menu is
        // built.
        makeActionOverflowMenuShown();
        Intent getThisIntent = getIntent();
        if (getThisIntent.hasExtra(ARTIST_ID)) {
            bFromNotification = getThisIntent.getBooleanExtra(ARTIST_ID, false);
        }
        if (bFromNotification == false) {
            startAdsTimer();
        }
        // Bound before the configuration check. onDestroy unbinds it even when onCreate finishes
        // early.
        bindService(new Intent(this, NotificationService.class), serviceConnection, Context.BIND_AUTO_CREATE); // binding to the service
        mUtilities = new Utilities(this);
        if (baseEnt != null) {
            mBaseEnt = baseEnt;
        }
        if (mBaseEnt == null) {
            mBaseEnt = baseEnt;
        }
        if (mBaseEnt != null) {
            // The layout, toolbar and colours all come from the configuration; setContentView must
            // come before initViews.
            setContentView(mBaseEnt.res_layout_base_screen);
            Toolbar toolbar = (Toolbar) findViewById(mBaseEnt.res_id_toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(mBaseEnt.action_bar_color));

            // Configures the shared manager for background and cellular downloads, auto start and
            // a limit of MAX_DOWNLOADS running together.
            downloadManager = getDownloadManager();

            if (downloadManager != null) {
                downloadManager.setDownloadBackgroud(true);
                downloadManager.setDownloadCellular(true);
                downloadManager.setDownloadAutoStart(true);
                downloadManager.setMaxNumDownload(MAX_DOWNLOADS);
            }
            // Volume Controller basicts
            setVolumeControlStream(AudioManager.STREAM_MUSIC);

            // Keeps a player that an earlier instance left behind, so music continues across
            // recreation.
            if (mediaPlayer == null) {
                mediaPlayer = new BrabelorMediaPlayer();
            }
            Intent thisIntent = getIntent();
            if (thisIntent.hasExtra("com.brabelor.musiclib.SONG_LIST")) {
            }
            // Extras overwrite the static defaults before initViews and firstFragment read them.
            if (thisIntent.hasExtra(HOME_ITEMS_LIST)) {
                alHomeItems = thisIntent.getParcelableArrayListExtra(HOME_ITEMS_LIST);
            }
            if (thisIntent.hasExtra(MORE_APPS_LIST)) {
                alMoreApps = thisIntent.getParcelableArrayListExtra(MORE_APPS_LIST);
            }
            if (thisIntent.hasExtra("LIST_ARTIST_ID")) {
                LIST_ARTIST_ID = thisIntent.getExtras().getInt("LIST_ARTIST_ID");
                MyLog.d(TAG, "LIST_ARTIST_ID = " + LIST_ARTIST_ID);
            }
            if (thisIntent.hasExtra("FAVOURITE_LIST_ID")) {
                FavouriteListActivity.FAVOURITE_LIST_ID = thisIntent.getExtras().getInt("FAVOURITE_LIST_ID");
                MyLog.d(TAG, "FAVOURITE_LIST_ID = " + FavouriteListActivity.FAVOURITE_LIST_ID);
            }
            if (thisIntent.hasExtra("BASE_ARTIST_ID")) {
                BASE_ARTIST_ID = thisIntent.getExtras().getInt("BASE_ARTIST_ID");
                MyLog.d(TAG, "BASE_ARTIST_ID = " + BASE_ARTIST_ID);
            }
            if (thisIntent.hasExtra("NUM_OF_ARTIST")) {
                NUM_OF_ARTIST = thisIntent.getExtras().getInt("NUM_OF_ARTIST");
                MyLog.d(TAG, "NUM_OF_ARTIST = " + NUM_OF_ARTIST);
            }
            if (thisIntent.hasExtra("PLAY_SONG_NUMBER")) {
                PLAY_SONG_NUMBER = thisIntent.getExtras().getInt("PLAY_SONG_NUMBER");
                MyLog.d(TAG, "PLAY_SONG_NUMBER = " + PLAY_SONG_NUMBER);
            }
            // The call listener is registered after initViews because its callbacks change
            // imgvwPlayPause.
            initViews();
            mCallStateListner = new CallStateListner();
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

            if (telephonyManager != null)
                telephonyManager.listen(mCallStateListner, PhoneStateListener.LISTEN_CALL_STATE);
        } else {
            // Without configuration the activity cannot build its layout. It broadcasts a restart
            // action named from its package, clears the notification, returns result code 5 and
            // finishes.
            sendBroadcast(new Intent(getApplicationContext().getPackageName() + ".RESTART_APP"));
            removeNotification();
            setResult(5);// Restart Code
            finish();
        }
    }

    /**
     * From Honeycomb on, all home items sit under one "Option" submenu pinned to the action bar;
     * earlier versions add each item as its own entry. An item's id is its index, and a non-zero
     * icon resource adds an icon.
     */
    @TargetApi( Build.VERSION_CODES.HONEYCOMB )
    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) {
            SubMenu subMenu = menu.addSubMenu( "Option" );
            if ( mBaseEnt.res_drawable_menu_icon != -1 ) {
                subMenu.setIcon( mBaseEnt.res_drawable_menu_icon );
            }
            int iSize = alHomeItems.size();
            for( int i = 0; i < iSize; i++ ) {
                if ( alHomeItems.get( i ).getImgvwIconResID() == 0 ) {
                    subMenu.add( 0, i, 0, alHomeItems.get( i ).getStrTitleText() );
                } else {
                    subMenu.add( 0, i, 0, alHomeItems.get( i ).getStrTitleText() ).setIcon( alHomeItems.get( i ).getImgvwIconResID() );
                }
            }
            MenuItem subMenuItem = subMenu.getItem();
            subMenuItem.setShowAsAction( MenuItem.SHOW_AS_ACTION_ALWAYS );
        } else {
            for( int i = 0; i < alHomeItems.size(); i++ ) {
                if ( alHomeItems.get( i ).getImgvwIconResID() == 0 ) {
                    menu.addSubMenu( 0, i, 0, alHomeItems.get( i ).getStrTitleText() );
                } else {
                    menu.addSubMenu( 0, i, 0, alHomeItems.get( i ).getStrTitleText() ).setIcon( alHomeItems.get( i ).getImgvwIconResID() );
                }
            }
        }
        return super.onCreateOptionsMenu( menu );
    }

    /**
     * Stays -1 unless the FIRST_FRAGMENT_INDEX extra supplied an index.
     */
    int iFragIndex = -1;

    /**
     * Matches the bind, the ads timer and the call listener of onCreate.
     */
    @Override
    protected void onDestroy() {
        unbindService(serviceConnection);
        handler.removeCallbacks(adsRunnable);
        // The listener is null when onCreate finished early for lack of configuration, and then
        // there is nothing to unregister.
        if (mCallStateListner != null) {
            ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(mCallStateListner, PhoneStateListener.LISTEN_NONE);
        }
        super.onDestroy();
    }

    @Override
    public void onDownloadStatusChanged(DownloadManager.Status status, String strFileURL, String filePath) {

    }

    @Override
    public void onDownloadStatusChanged(Downloader.DownloadStatus status, String strFileURL, String filePath) {
        // Status changes reach the listener only while the network is up and a listener is set.
        if (this.mUtilities.isOnline() && downloadListener != null) {
            this.downloadListener.onDownloadStatusChanged(status, strFileURL, filePath);
        }
    }

    DownloadListener downloadListener;

    /**
     * Holds a single listener; each call replaces the previous one.
     */
    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public void onItemDownloadProgressChanged(String strFileURL, int progress) {
        // Progress is forwarded whenever a listener is set, with no network check.
        if (downloadListener != null) {
            this.downloadListener.onItemDownloadProgressChanged(strFileURL, progress);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finds the home item by the tapped title; iPos stays -1 when no item matches, and then
        // only the super call runs.
        String tappedItem = item.getTitle().toString();
        Class<?> itemFrag = null;
        int iPos = -1;
        for (int i = 0; i < alHomeItems.size(); i++) {
            if (tappedItem == alHomeItems.get(i).getStrTitleText()) {
                itemFrag = alHomeItems.get(i).getItemFragment();
                iPos = i;
                break;
            }
        }
        // Tapping the screen already shown does nothing and consumes the event.
        if (tappedItem.equalsIgnoreCase(txtvwHeaderTitle.getText().toString())) {
            return true;
        } else {
            if (iPos != -1) {
                // Items flagged for more apps, sharing or settings perform that action instead of
                // opening a fragment.
                if (alHomeItems.get(iPos).isMoreAppsRequired()) {
                    showYesNoDialog(alHomeItems.get(iPos).getMoreAppsLink());
                } else if (alHomeItems.get(iPos).isShareAppRequired()) {
                    createShareIntent();
                } else if (alHomeItems.get(iPos).isSettingRequired()) {
                    showStreamingQualityOptionsDialog();
                } else {
                    if (itemFrag == SongListFragment.class) {
                        if (NUM_OF_ARTIST > 1) {
                            if (tagStack.contains(new StackCls("SongListFragment", tappedItem))) {
                                FragmentManager fm = getSupportFragmentManager();
                                if (fm.getBackStackEntryCount() > 1) {
                                    fm.popBackStack();
                                }
                            } else {
                                SongListFragment songsListFrag = new SongListFragment();
                                Bundle bundle = new Bundle();
                                bundle.putParcelableArrayList("com.brabelor.musiclib.SONG_LIST", alHomeItems.get(iPos).getAlAudio());
                                songsListFrag.setArguments(bundle);
                                replaceFragment(songsListFrag, tappedItem, "SongListFragment");
                                // In the multi-item case, LIST_ARTIST_ID follows the newly opened
                                // song list so onBackPressed and sendNotification report it.
                                LIST_ARTIST_ID = iPos;
                            }
                            txtvwHeaderTitle.setText(tappedItem);
                        } else {
                            if (strFragmentTAG != "SongListFragment") {
                                if (tagStack.contains(new StackCls("SongListFragment", alHomeItems.get(iPos).getStrTitleText()))) {
                                    FragmentManager fm = getSupportFragmentManager();
                                    if (fm.getBackStackEntryCount() > 1) {
                                        fm.popBackStack();
                                    }
                                } else {
                                    SongListFragment songsListFrag = new SongListFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelableArrayList("com.brabelor.musiclib.SONG_LIST", alHomeItems.get(iPos).getAlAudio());
                                    songsListFrag.setArguments(bundle);
                                    replaceFragment(songsListFrag, tappedItem, "SongListFragment");
                                }
                                txtvwHeaderTitle.setText(tappedItem);
                            }
                        }
                    } else if (itemFrag == SongExpListFragment.class) {
                        if (NUM_OF_ARTIST > 1) {
                            if (tagStack.contains(new StackCls("SongExpListFragment", tappedItem))) {
                                FragmentManager fm = getSupportFragmentManager();
                                if (fm.getBackStackEntryCount() > 1) {
                                    fm.popBackStack();
                                }
                            } else {
                                SongExpListFragment songsExpListFrag = new SongExpListFragment();
                                Bundle bundle = new Bundle();
                                bundle.putParcelableArrayList("com.brabelor.musiclib.SONG_LIST", alHomeItems.get(iPos).getAlAudio());
                                songsExpListFrag.setArguments(bundle);
                                replaceFragment(songsExpListFrag, tappedItem, "SongListFragment");
                            }
                            txtvwHeaderTitle.setText(tappedItem);
                        } else {
                            if (strFragmentTAG != "SongExpListFragment") {
                                if (tagStack.contains(new StackCls("SongExpListFragment", tappedItem))) {
                                    FragmentManager fm = getSupportFragmentManager();
                                    if (fm.getBackStackEntryCount() > 1) {
                                        fm.popBackStack();
                                        tagStack.pop();
                                        strFragmentTAG = tagStack.peek().getTAG();
                                    }
                                } else {
                                    SongExpListFragment songsExpListFrag = new SongExpListFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelableArrayList("com.brabelor.musiclib.SONG_LIST", alHomeItems.get(iPos).getAlAudio());
                                    songsExpListFrag.setArguments(bundle);
                                    replaceFragment(songsExpListFrag, tappedItem, "SongExpListFragment");
                                }
                                txtvwHeaderTitle.setText(tappedItem);
                            }
                        }
                    } else if (itemFrag == VideoListFragment.class) {
                        if (tagStack.contains(new StackCls("VideoListFragment", tappedItem))) {
                            FragmentManager fm = getSupportFragmentManager();
                            if (fm.getBackStackEntryCount() > 1) {
                                fm.popBackStack();
                                tagStack.pop();
                                strFragmentTAG = tagStack.peek().getTAG();
                            }
                        } else {
                            VideoListFragment videoListFrag = new VideoListFragment();
                            Bundle bundle = new Bundle();
                            bundle.putParcelableArrayList("com.brabelor.musiclib.VIDEO_LIST", alHomeItems.get(iPos).getAlVideo());
                            videoListFrag.setArguments(bundle);
                            replaceFragment(videoListFrag, tappedItem, "VideoListFragment");
                        }
                    } else if (itemFrag == WallpaperGridFragment.class) {
                        if (tagStack.contains(new StackCls("WallpaperListFragment", tappedItem))) {
                            FragmentManager fm = getSupportFragmentManager();
                            if (fm.getBackStackEntryCount() > 1) {
                                fm.popBackStack();
                                tagStack.pop();
                                strFragmentTAG = tagStack.peek().getTAG();
                            }
                        } else {
                            WallpaperGridFragment wallpaperGridFrag = new WallpaperGridFragment();
                            Bundle bundle = new Bundle();
                            bundle.putParcelableArrayList("com.brabelor.musiclib.WALLPAPER_LIST", alHomeItems.get(iPos).getAlWallpaper());
                            wallpaperGridFrag.setArguments(bundle);
                            replaceFragment(wallpaperGridFrag, alHomeItems.get(iPos).getStrTitleText(), "WallpaperListFragment");
                        }
                    } else if (itemFrag == AboutUsFragment.class) {
                        if (strFragmentTAG != "AboutUsFragment") {
                            if (tagStack.contains("AboutUsFragment")) {
                                FragmentManager fm = getSupportFragmentManager();
                                if (fm.getBackStackEntryCount() > 1) {
                                    fm.popBackStack();
                                    tagStack.pop();
                                    strFragmentTAG = tagStack.peek().getTAG();
                                }
                            } else {
                                AboutUsFragment aboutUsFrag = new AboutUsFragment();
                                replaceFragment(aboutUsFrag, tappedItem, "AboutUsFragment");
                            }
                            txtvwHeaderTitle.setText(tappedItem);
                        }
                    } else if (itemFrag == FavouriteListFragment.class) {

                        if (strFragmentTAG != "FavouriteListFragment") {
                            if (tagStack.contains("FavouriteListFragment")) {
                                FragmentManager fm = getSupportFragmentManager();
                                if (fm.getBackStackEntryCount() > 1) {
                                    fm.popBackStack();
                                    tagStack.pop();
                                    strFragmentTAG = tagStack.peek().getTAG();
                                }
                            } else {
                                FavouriteListFragment favFrag = new FavouriteListFragment();
                                replaceFragment(favFrag, tappedItem, "FavouriteListFragment");
                            }
                            txtvwHeaderTitle.setText(tappedItem);
                        }
                    } else {
                        // A home item whose fragment class matches none of the handled types
                        // closes the activity.
                        finish();
                    }
                }
            }
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops interstitials from showing while the activity is in the background.
        bShowAds = false;
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            // Resyncs the player views, the repeat icon, the banner and the downloads, all inside
            // one try so a failure in any of them is only printed.
            resumeMediaPlayer();
            if (baseEnt.Song_Repeat_Required == true) {
                resumeRepeatButton();
            }
            if (mAdView != null) {
                mAdView.resume();
            }
            if (downloadManager != null) {
                DownloadManager.resumeAllDownload();
            }

            // Records the purchase state under the product id in preferences and hides the
            // ads-free button and the banner once the product is bought.
            if (baseEnt.IN_APP_PURCHASE_REQUIRED == true && inApp_Main != null) {
                if (inApp_Main.is_inApp_done(baseEnt.IN_APP_PURCHASE_PRODUCT_ID) == true) {
                    if (imgvwIABAdsFree != null) {
                        imgvwIABAdsFree.setVisibility(View.INVISIBLE);
                    }
                    if (mAdView != null) {
                        mAdView.setVisibility(View.GONE);
                    }
                    saveBooleanInPrefs(baseEnt.IN_APP_PURCHASE_PRODUCT_ID, true);
                } else {
                    if (imgvwIABAdsFree != null) {
                        imgvwIABAdsFree.setVisibility(View.VISIBLE);
                    }
                    saveBooleanInPrefs(baseEnt.IN_APP_PURCHASE_PRODUCT_ID, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set after the try, so ads are allowed again even when a resume step threw.
        bShowAds = true;
    }

    protected void onStreamingQualityOptionClicked(int which) {
        // Stores the option name at the tapped position; indexes other than 0 to 2 are ignored.
        switch (which) {
            case 0:
                saveStreamingQuality(BaseActivity.StreamingQualityOptionsItems[0]);
                break;
            case 1:
                saveStreamingQuality(BaseActivity.StreamingQualityOptionsItems[1]);
                break;
            case 2:
                saveStreamingQuality(BaseActivity.StreamingQualityOptionsItems[2]);
                break;
        }

    }

    protected void pauseAllDownloads() {
        // Pauses every downloader in the manager's list; the exit dialog calls it before the
        // process is killed.
        for (Downloader downloader : downloadManager.getDownloadList()) {
            downloader.pause();
        }
    }

    public void removeNotification() {
        // Cancels the now-playing notification by its shared id.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(iNotificationID);
        MyLog.d(TAG, "removeNotification " + iNotificationID);
    }

    public void resetDownTimer() {
        // Cancels the pending countdown tick and sets timer to -1, so the next startDownTimer
        // begins again from DOWN_TIME.
        handler.removeCallbacks(downTimerRunnable);
        timer = -1;
        if (progressDialog != null) {
            progressDialog.setMessage("Please wait...");
        }
    }


    // To set ringtone
    public void setAsRingTone(String path, String songName, String artistname) {

        // From Android M, without write-settings permission, the system settings page opens and
        // nothing is set; the user has to trigger the action again afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !canWriteSettings()) {
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + getApplicationContext().getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(intent, 1);
        } else {
            try {
                File ringtoneFile = new File(path);
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
                values.put(MediaStore.MediaColumns.TITLE, songName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                values.put(MediaStore.MediaColumns.SIZE, ringtoneFile.length());
                values.put(MediaStore.Audio.Media.ARTIST, artistname);
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                values.put(MediaStore.Audio.Media.IS_ALARM, false);
                values.put(MediaStore.Audio.Media.IS_MUSIC, true);

                Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());

                // Inserts a row for the file, deletes every row with the same title, then inserts
                // again. The uri returned by the second insert becomes the default ringtone.
                getContentResolver().insert(uri, values);
                // Delete the existing ringtone file..
                getContentResolver().delete(uri, MediaStore.MediaColumns.TITLE + "=?", new String[]{songName});

                Uri newUri = getContentResolver().insert(uri, values);

                RingtoneManager.setActualDefaultRingtoneUri(BaseAct.this, RingtoneManager.TYPE_RINGTONE, newUri);
                Toast toast = Toast.makeText(BaseAct.this, "'" + songName + "' Ringtone set successfully", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } catch (Exception e) {
                e.printStackTrace();
                Toast toast = Toast.makeText(BaseAct.this, "'" + songName + "' Ringtone was not set successfully", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    /**
     * Stores one listener that gets highlight on start and highlight removal on stop, next,
     * previous and errors.
     */
    public void setHighlightListener(HighlightListener highlightListener) {
        this.highlightListener = highlightListener;
    }

    /**
     * Displays the Alert Message
     *
     * @param msg message to display in the alert
     */
    protected Dialog showAlertDialog(String msg) {
        hideProgressDialog();
        // Hides any waiting dialog and dismisses the previous alert, then reuses the same dialog
        // object with the new message.
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog.cancel();
        }
        if (alertDialog == null) {
            final ContextThemeWrapper ctx = new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault);
            alertDialog = new AlertDialog.Builder(ctx).create();
        }
        alertDialog.setMessage(msg);
        alertDialog.setTitle(AppConstants.DialogTitle);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(true);
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                dialog.cancel();
            }
        });
        alertDialog.show();
        return alertDialog;
    }

    @SuppressLint("InlinedApi")
    public void showExitDialog() {
        ContextThemeWrapper ctx = new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault);
        final AlertDialog.Builder alertBox = new AlertDialog.Builder(ctx);
        alertBox.setTitle(getString(getApplicationInfo().labelRes) + "");
        alertBox.setMessage("Are you sure you want to exit?");
        alertBox.setPositiveButton("Yes. Exit", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    if (mediaPlayer != null) {
                        if (mediaPlayer.isPlaying() == true) {
                            mediaPlayer.stop();
                            mediaPlayer.reset();
                            mediaPlayer = null;
                        } else {
                            mediaPlayer.reset();
                            mediaPlayer = null;
                        }
                    }
                    pauseAllDownloads();

                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(iNotificationID);
                    MyLog.d(TAG, "removeNotification");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                dialog.dismiss();

                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });

        // Set a negative button
        alertBox.setNegativeButton("No. Continue", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertBox.show();
    }

    /**
     * Does nothing here; next and previous call it when their ad flags are set.
     */
    protected void showFullScreenAd() {
    }

    void showPercentDialog() {
        try {
            MyLog.d(TAG, "showPercentDialog from base activity");
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog.cancel();
            }
            // Builds a plain-themed progress dialog. startDownTimer uses it when no dialog exists
            // yet, and the countdown writes its remaining seconds into it.
            progressDialog = new ProgressDialog(this);
            progressDialog.setIcon(android.R.drawable.ic_dialog_info);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                public void onCancel(DialogInterface dialog) {
                }
            });

            progressDialog.setCanceledOnTouchOutside(false);
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void showPlayer(int iPos, AudioCls audioCls) {
        // Opens PlayerAct with request code 1, passing the song title and the icon of the current
        // repeat mode; onActivityResult handles what it returns.
        Intent intent = new Intent(this, PlayerAct.class);
        intent.putExtra("SONG_TITLE", audioCls.getStrTitle());
        if (bRepeatOne == false && bRepeatAll == true) {
            intent.putExtra("REPEAT_IMAGE", mBaseEnt.res_drawable_repeatAll);
        } else if (bRepeatOne == false && bRepeatAll == false) {
            intent.putExtra("REPEAT_IMAGE", mBaseEnt.res_drawable_repeatOff);
        } else if (bRepeatOne == true && bRepeatAll == false) {
            intent.putExtra("REPEAT_IMAGE", mBaseEnt.res_drawable_repeatOne);
        }
        startActivityForResult(intent, 1);
    }

    public void showPopUp() {
        dismissAlertDialogPopUp();
        alertDialogPopUp = new AlertDialog.Builder(BaseAct.this)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialogPopUp.dismiss();
                    }
                })
                .create();
        alertDialogPopUp.setTitle(getString(getApplicationInfo().labelRes) + "");
        alertDialogPopUp.setMessage(AppConstants.RADIOMSG);
        // The first-run flag is saved only when the popup is really shown, so a popup skipped
        // while finishing appears on a later start.
        if (!isFinishing()) {
            alertDialogPopUp.show();
            mUtilities.saveInPreferences(AppConstants.FIRST_TIME, true);
        }


    }

    protected void showProgressDialog() {
        MyLog.d(TAG, "showProgressDialog from base activity");
        // Always replaces any earlier dialog with a new themed one. It can be cancelled with back
        // but not by touching outside it.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog.cancel();
        }
        final ContextThemeWrapper ctx = new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault);
        progressDialog = new ProgressDialog(ctx);
        progressDialog.setIcon(android.R.drawable.ic_dialog_info);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            public void onCancel(DialogInterface dialog) {

            }
        });

        progressDialog.setCanceledOnTouchOutside(false);
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        progressDialog.show();
    }

    @SuppressLint("InlinedApi")
    protected void showStreamingQualityOptionsDialog() {
        ContextThemeWrapper ctx = new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault_Dialog);
        AlertDialog.Builder qualityOptionsDialog = new AlertDialog.Builder(ctx);

        qualityOptionsDialog.setTitle("Audio Quality Options");

        // The preselected item comes from getStreamingQualitySaved, so an unset preference marks
        // the first option.
        qualityOptionsDialog.setSingleChoiceItems(BaseActivity.StreamingQualityOptionsItems, getStreamingQualitySaved(), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                onStreamingQualityOptionClicked(which);
                dialog.dismiss();
                dialog.cancel();
            }
        });

        qualityOptionsDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                dialog.cancel();
            }
        });
        qualityOptionsDialog.show();
    }

    /**
     * Each call moves timer down by one and posts the next call one second later. From -1 the
     * first call sets 15 then 14; calls at 13 down to 1 follow, and the one that reaches 0 starts
     * playback about 14 seconds after the first call and cancels the pending tick.
     */
    public void startDownTimer() {
        downTimerRunnable = new Runnable() {

            @Override
            public void run() {
                if (downTimerRunnable != null) {
                    startDownTimer();
                }
            }
        };
        if (timer == -1) {
            timer = DOWN_TIME;
        }
        if (timer > 0 && timer <= DOWN_TIME) {
            timer = timer - 1;
            handler.postDelayed(downTimerRunnable, 1000);
        }
        if (timer == 0) {
            timer = -1;
            startOnPrepared();
            handler.removeCallbacks(downTimerRunnable);
        }
        if (progressDialog == null) {
            showPercentDialog();
        }
        if (progressDialog != null) {
            progressDialog.setMessage("Almost there...\n" + timer + " seconds");
        }

        MyLog.d(TAG, "startDownTimer = " + timer);
    }

    protected void startDownloading() {
        // Queues the song that is currently selected.
        startItemDownloading(iPosition, strSongURL);
    }

    public void startItemDownloading(int iPos, String strSongURL) {

        boolean bIsSpaceAvail = mUtilities.isFreeSpaceAvailableOnSDCard();
        try {
            // The limit counts every entry in the manager's list. With MAX_DOWNLOADS at 5 and five
            // entries listed, a sixth is refused with a toast.
            if (downloadManager.getDownloadList().size() < MAX_DOWNLOADS) {
                if (iPos == iPosition) {
                    imgvwDownload.setVisibility(View.GONE);
                }
                if (downloadManager.getStatus(strSongURL) != DownloadManager.Status.COMPLETE
                        && bIsSpaceAvail == true) {
                    // The file name is the part of the URL after its last slash, so a URL ending
                    // in "/track01.mp3" gives "track01.mp3". The folder is the default download
                    // folder plus the quality folder.
                    String strFilename = "" + strSongURL.substring(strSongURL.lastIndexOf("/") + 1);
                    String strFolderName = new DownloadHelper(this).getStrDefaultFolder() + File.separator + getQualityFolder() + File.separator;


                    MyLog.d(TAG, "BaseAct path=" + strFolderName + "; filename=" + strFilename);
                    downloadManager.addToDownloadList(strSongURL, strFolderName, strFilename);
                    downloadManager.getFilePath(strSongURL);
                    MyLog.d(TAG, "startItemDownloading saved url=" + strSongURL + "; path=" + strFolderName + "; filename=" + strFilename);
                } else {
                    mUtilities.showToast("Song Already Downloaded..");
                }
            } else {
                mUtilities.showToast("we cannot add more than " + MAX_DOWNLOADS + " files for downloading.");
                imgvwDownload.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void startOnPrepared() {
        // Starts the prepared player, then posts the notification, sets the flags to playing and
        // sizes the seek bar to the duration in milliseconds before starting the update chain.
        mediaPlayer.start();

        // code here to hide the progress dialog...
        hideProgressDialog();
        sendNotification();
        bSongPlaying = true;
        bSongPaused = false;
        imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_pauseIcon);
        skBar.setVisibility(View.VISIBLE);
        skBar.setMax(mediaPlayer.getDuration());
        skBar.setProgress(0);
        txtvwTotalTime.setText(getTime(mediaPlayer.getDuration()));
        txtvwCurrTime.setText(getTime(0));
        seekbarPlayingTimeUpdater();

        MyLog.d(TAG, "SONG DURATION in seconds = " + (mediaPlayer.getDuration() / 1000));
        if (highlightListener != null) {
            // Highlights the list row of the current queue index.
            highlightListener.highlightOnListItem(iPosition);
        }

    }

    /**
     * Created on the thread that builds the activity, so the seek bar, countdown and ads runnables
     * posted to it run on the UI thread. Only what == 9 is acted on here: when offline it closes
     * the waiting dialog and shows a toast.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 9:
                    if (mUtilities.isOnline(BaseAct.this) == false) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog.cancel();
                        }
                        mUtilities.showToast(AppConstants.NetworkNotAvailable);
                    }
                    break;
            }
        }
    };

    /**
     * Pauses playback for calls through the telephony callback that onCreate registers.
     */
    class CallStateListner extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            AudioManager amanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            switch (state) {
                // With a caller number known, a ringing call pauses playing music in every ringer
                // mode and marks it paused. Because of that flag, the idle state later leaves it
                // paused.
                case TelephonyManager.CALL_STATE_RINGING:
                    isPhoneRinging = true;
                    if (incomingNumber != null) {

                        if (mediaPlayer != null) {
                            switch (amanager.getRingerMode()) {
                                case AudioManager.RINGER_MODE_NORMAL:
                                    if (mediaPlayer.isPlaying() == true) {
                                        mediaPlayer.pause();
                                        bSongPaused = true;
                                        imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_playIcon);
                                    } else {
                                        if (mediaPlayer.isPlaying() == false) {
                                            mediaPlayer.pause();
                                            imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_playIcon);
                                        }
                                    }
                                    break;
                                case AudioManager.RINGER_MODE_SILENT:
                                    if (mediaPlayer.isPlaying() == true) {
                                        mediaPlayer.pause();
                                        bSongPaused = true;
                                        imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_playIcon);
                                    } else {
                                        if (mediaPlayer.isPlaying() == false) {
                                            mediaPlayer.pause();
                                            imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_playIcon);
                                        }
                                    }
                                    break;
                                case AudioManager.RINGER_MODE_VIBRATE:
                                    if (mediaPlayer.isPlaying() == true) {
                                        mediaPlayer.pause();
                                        bSongPaused = true;
                                        imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_playIcon);
                                    } else {
                                        if (mediaPlayer.isPlaying() == false) {
                                            mediaPlayer.pause();
                                            imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_playIcon);
                                        }
                                    }
                                    break;
                            }
                        }
                    }
                    break;
                // Idle after a call resumes only music that was playing and not marked paused. For
                // example, an outgoing call goes off-hook without ringing first, so its music
                // resumes here.
                case TelephonyManager.CALL_STATE_IDLE:
                    if (isPhoneRinging == true) {
                        if (mediaPlayer != null) {
                            if (bSongPaused) {
                                imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_playIcon);
                                bSongPaused = true;
                            } else {
                                if (bSongPlaying && !bSongPaused) {
                                    mediaPlayer.start();
                                    imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_pauseIcon);
                                    bSongPaused = false;
                                }
                            }
                        }
                        isPhoneRinging = false;
                    }
                    break;
                // Off-hook pauses playing music but keeps it marked as playing and not paused,
                // which lets the idle branch resume it.
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    isPhoneRinging = true;
                    if (mediaPlayer != null) {

                        if (mediaPlayer.isPlaying() == true) {
                            mediaPlayer.pause();
                            imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_playIcon);
                            bSongPlaying = true;
                        }
                    }
                    break;
                default:
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }

    /**
     * One entry of tagStack: the fragment tag and the header title, read back by onBackPressed and
     * onOptionsItemSelected.
     */
    public class StackCls {
        private String TAG = "";
        private String strName = "";

        public StackCls(String TAG, String strName) {
            super();
            this.TAG = TAG;
            this.strName = strName;
        }

        public String getTAG() {
            return TAG;
        }

        public String getStrName() {
            return strName;
        }

    }
}
