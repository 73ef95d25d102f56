/*
 * Runs the app's startup sequence and ends by opening BaseAct with a built home-menu list and
 * more-apps list. Along the way it passes layouts, view ids and constants to the music library's
 * static config holders, sets up push registration and makes sure a streaming quality is stored.
 * It then fetches version and ad settings, loads the song list and shows the privacy policy until
 * it is accepted. Control passes from onCreate to startupCheck (on Android M and later, only after
 * the permission request returns), then ensureQualitySelected, VersionChecker, handleVersionCheck,
 * promptNewSongs, SongListLoader, checkPrivacyPolicy and finally launchNextScreen. VersionChecker
 * must run before SongListLoader, because its onPreExecute creates the shared dataService and its
 * applyAdConfig sets the privacy-policy URL that checkPrivacyPolicy reads. Both tasks share the
 * progressDialog field, and a Handler reposts campaignAdRunnable to open campaign ads on a timer.
 */
package com.galvatia.thirtyanupjalotatophits;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.galvatia.thirtyanupjalotatophits.template.VersionCls;
import com.brabelor.musiclib.AboutUsAct;
import com.brabelor.musiclib.BaseActivity;
import com.brabelor.musiclib.FavouriteListActivity;
import com.brabelor.musiclib.SongListAct;
import com.brabelor.musiclib.entity.UserRegistrationEntity;
import com.brabelor.musiclib.helper.DownloadHelper;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.template.HomeItemCls;
import com.brabelor.musiclib.template.MoreAppsCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.PlayerAct;
import com.brabelor.musiclib.v2.entity.AboutUsEnt;
import com.brabelor.musiclib.v2.entity.BaseEnt;
import com.brabelor.musiclib.v2.entity.FavouriteListEnt;
import com.brabelor.musiclib.v2.entity.NotificationEnt;
import com.brabelor.musiclib.v2.entity.PlayerEnt;
import com.brabelor.musiclib.v2.entity.SongListEnt;
import com.brabelor.musiclib.v2.fragment.AboutUsFragment;
import com.brabelor.musiclib.v2.fragment.FavouriteListFragment;
import com.brabelor.musiclib.v2.fragment.SongListFragment;
import com.brabelor.pushnotification.android.GCMIntentService;
import com.brabelor.pushnotification.android.GCMReceiver;
import com.brabelor.pushnotification.android.ServerUtilities;
import com.brabelor.pushnotification.android.UserRegistration;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Pattern;

import unnamed.ServiceLocator;
import unnamed.AdConfigItem;
import unnamed.AdsConfig;
import unnamed.SongDataService;
import unnamed.PrivacyPolicyListener;
import unnamed.PrivacyPolicyDialog;

/**
 * Implements PrivacyPolicyListener so the PrivacyPolicyDialog built in checkPrivacyPolicy can call
 * back into onPrivacyAccepted, which resumes the launch.
 */
public class SplashAct extends Activity implements PrivacyPolicyListener {
	String jsonAssetName="";
	private static final String TAG = "SplashAct";
	static Thread splashThread;
	boolean autoStart = true;
	int splashDuration = 2000;
	int retryCount = 1;
	String jsonUrl="";
	String versionXmlUrl ="";
	/**
	 * Starts empty and is replaced by the lists from the downloaded or default song data in
	 * SongListLoader.onPostExecute.
	 */
	ArrayList<AudioModelClass> audioModels = new ArrayList<AudioModelClass>();
	ArrayList<MoreAppsModelClass> moreAppsModels = new ArrayList<MoreAppsModelClass>();
	/**
	 * buildHomeItems fills these lists and launchNextScreen sends them to BaseAct as parcelable
	 * extras; they are only appended to, never cleared.
	 */
	ArrayList<HomeItemCls> homeItems = new ArrayList<HomeItemCls>();
	ArrayList<AudioCls> audioList = new ArrayList<AudioCls>();
	ArrayList<MoreAppsCls> moreAppsList = new ArrayList<MoreAppsCls>();
	/**
	 * Static and set early in onCreate, because printKeyHash, initBaseConfig and
	 * saveAppInfoToPrefs build package and class names from it.
	 */
	public static String packageName;
	Context appContext;
	private Utilities utilities;
	private DownloadHelper downloadHelper;
	private ParserType parserType;
	/**
	 * Static, so applyAdConfig starts the campaign timer at most once per process, even when a new
	 * SplashAct instance is created.
	 */
	public static boolean timerStarted=false;
	UserRegistration userRegistration;
	ServerUtilities serverUtilities;
	GCMReceiver gcmReceiver;
	/**
	 * Each task's onPreExecute replaces this with a new dialog, and the matching onPostExecute
	 * dismisses whichever dialog is current.
	 */
	ProgressDialog progressDialog;
	/**
	 * Stays null until VersionChecker.onPreExecute creates it; SongListLoader reuses that same
	 * instance, so it must not run first.
	 */
	SongDataService dataService;
	Utilities networkHelper;
	/**
	 * Written by SongListLoader.doInBackground and read in its onPostExecute; VersionChecker has
	 * its own field of the same name that hides this one.
	 */
	AdsConfig response;
	/**
	 * True when the launching intent carried the artist-id extra (its value is ignored); forwarded
	 * to BaseAct on the two explicit launch paths.
	 */
	public boolean artistIdSet=false;
	public boolean showAds=false;
	/**
	 * Created during construction on the main thread, so campaignAdRunnable and its reposts run on
	 * the main looper.
	 */
	Handler handler=new Handler();
	/**
	 * Kept so onPrivacyAccepted can call accept on the same dialog that checkPrivacyPolicy showed.
	 */
	PrivacyPolicyDialog privacyPolicy;

	/**
	 * Persists the chosen quality label, confirms it with a centred toast, then resumes startup;
	 * any exception is only printed, and the chain then stops here.
	 */
	private void saveStreamingQuality(String strStreamingQuality) {
		try {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(SplashAct.this);
			SharedPreferences.Editor pref = prefs.edit();
			pref.putString("com.brabelor.musiclib.STREAMING_QUALITY",
					strStreamingQuality);
			pref.commit();
			Toast toast=Toast.makeText(SplashAct.this,"Default audio quality set successfully",Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL,0,0);
			toast.show();
			// Re-enters the gate; getQualityIndex now finds the saved label, so VersionChecker
			// starts instead of the chooser.
			ensureQualitySelected();
		} catch (Exception e) {
			e.printStackTrace();						
		}
	}

	/**
	 * viewNewSongs is the updateAvailable flag from VersionChecker. When it is true the user
	 * decides between the remote list and the default list; otherwise the default list loads at
	 * once.
	 */
	private void promptNewSongs(boolean viewNewSongs) {
		try {
			if(viewNewSongs)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				// Not cancelable, so the user must press one of the two buttons, and each button
				// starts a loader that keeps the launch chain going.
				builder.setCancelable(false);
				builder.setTitle("New Song List");
				builder.setMessage("New Songs Available!! Would you like to view the New Songs?");
				builder.setPositiveButton("Yes. View",new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						dialog.cancel();
						try {
							// True makes the loader fetch the song list from jsonUrl, with
							// jsonAssetName passed along as the asset name.
							new SongListLoader(true).execute();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				
				builder.setNegativeButton("No. Continue",new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						new SongListLoader(false).execute();
					}
				});
				builder.show();		
			}else{
				// No newer version was recorded, so the bundled default songs load without asking.
				new SongListLoader(false).execute();
			}
				
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Loads song data off the UI thread into the shared response field. It then builds the home
	 * lists and hands control to checkPrivacyPolicy.
	 */
	public class SongListLoader extends AsyncTask<String, Void, Void>
	{
		boolean viewNewSongs=false;
		
		public SongListLoader( boolean viewNewSongs)
		{
			this.viewNewSongs=viewNewSongs;
		}

	      /** The system calls this to perform work in a worker thread and
	        * delivers it the parameters given to AsyncTask.execute() */
		@Override
		protected Void doInBackground(String... params) {
			if(viewNewSongs)
			{
				try {
					// If this throws, response keeps its earlier value (null on a first run), and
					// onPostExecute skips building the lists.
					response= dataService.getDataFromUrl(jsonUrl, jsonAssetName);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else
			{
				response= dataService.loadDefaultSongs();
			}
			return null;
		}
         
	      /** The system calls this to perform work in the UI thread and delivers
	        * the result from doInBackground() */
	    @Override
	    protected void onPostExecute(Void result) {
	        super.onPostExecute(result);
	        // With a null response no home items are built, but the flow still continues to the
	        // privacy check and launch with empty lists.
	        if(response!=null)
			{
				audioModels=  response.getAudioModels();
				moreAppsModels=response.getMoreAppsModels();
				// The non-stop radio value goes into a static AppConstants field where the library
				// reads it.
				AppConstants.strNonStopRadio=response.getNonStopRadio();
				buildHomeItems();
			}
			if(progressDialog.isShowing())
				progressDialog.dismiss();
			// Runs whether or not loading succeeded, so the splash always moves on once the loader
			// finishes.
			checkPrivacyPolicy();
	    }
	    @Override
	     protected void onPreExecute() {        
	            //This function runs on UI  thread
	          super.onPreExecute();
	          progressDialog = ProgressDialog.show(SplashAct.this, "",  "Please wait...", true);	
	  		  // A back press can dismiss the dialog, but the task keeps running and onPostExecute
	  		  // still continues the chain.
	  		  progressDialog.setCancelable(true);
	  		  progressDialog.setCanceledOnTouchOutside(false);		  
	  		  progressDialog.show();         
	     }
	}
	
	String lastMessage;
	String lastLink;
	boolean userRegistered;
	public static String keyHash;


	
	/**
	 * Each tick opens CampaignAds only when the device is online, bShowAds is true and campaign
	 * ads are enabled. When offline or when bShowAds is false it just reschedules itself. When
	 * bShowAds is true but campaign ads are off, nothing reposts it, and the chain waits for the
	 * next startAdTimer call.
	 */
	Runnable	campaignAdRunnable=new Runnable() {
		
		@Override
		public void run() {
			//This is for launching Campaign ads.
			
			if (utilities.isOnline()) {
				// bShowAds is a static flag shared with BaseAct and set by onResume, onPause,
				// applyAdConfig and the interstitial callbacks.
				if (BaseAct.bShowAds) {
					if (AppConstants.isCampgionAd) {
						Log.w("ShowAdsCamp", DateFormat.getDateTimeInstance().format(new Date()));
						// Cleared before launching, so later ticks open no further campaign until
						// something sets the flag true again, such as onResume when the user
						// returns.
						BaseAct.bShowAds = false;
						
						// Reads the campaign id that applyAdConfig saved to preferences, falling
						// back to the AppConstants value.
						String link = utilities.getFromPreferences(
								AppConstants.ADMOB_CAMPGION_PREFERENCE_STRING,
								AppConstants.ADMOB_CAMPGION_AD_UNIT_ID);
						if(utilities.isOnline()){
						Intent intent = new Intent(SplashAct.this,CampaignAds.class);
						intent.putExtra("CampagionID", link);
						startActivity(intent);
						}
						// Reschedules even when the second online check fails, so the timer keeps
						// running after a launch attempt.
						startAdTimer();
						
					}
				} else {
					//If ads are not to be shown now
					startAdTimer();
				}
			} else {
				//If device is not online
				startAdTimer();
			}
			
		}
	};

	

	
	/**
	 * Re-sends the push token at most about once a day while online, then makes sure a streaming
	 * quality is chosen. It is reached from onCreate or from onRequestPermissionsResult.
	 */
	private void startupCheck(){

		if (utilities.isOnline()) {
			try {
				// 24 * 1000 * 60 * 60 = 86,400,000 ms, one day, which fits in an int.
				int iDaysToUpdate = 24 * 1000 * 60 * 60;
				// Defaults to 0, so on a first run the elapsed time is the whole clock value and
				// registration always runs.
				long lastRegistered = getLongPreference(
						AppConstants.TOKEN_REGISTRATION_TIME, 0);
				if (System.currentTimeMillis() - lastRegistered > iDaysToUpdate)
					registerDeviceToken(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Runs whether or not the device is online; registerDeviceToken only queues its request,
		// so the two proceed in parallel.
		ensureQualitySelected();
	}

	
	/**
	 * Maps the stored quality label to a ParserType by case-insensitive comparison; a label
	 * matching none of the three returns null.
	 */
	private ParserType getQualityType() {
		String strQuality=BaseActivity.StreamingQualityOptionsItems[getQualityIndex()];
		if(strQuality.equalsIgnoreCase("2G/EDGE"))
			return ParserType.LOW;
		else if(strQuality.equalsIgnoreCase("3G/Wi-Fi"))
			return ParserType.MEDIUM;
		else if(strQuality.equalsIgnoreCase("HIGH"))
			return ParserType.HIGH;		
		return null;
	}

	/**
	 * Finds the stored label's position in StreamingQualityOptionsItems by case-insensitive
	 * comparison. It returns -1 when nothing matches, which ensureQualitySelected treats as "no
	 * choice yet" and the chooser uses as "no item checked".
	 */
	private int getQualityIndex() {
		String strQuality = PreferenceManager.getDefaultSharedPreferences(
				appContext).getString("com.brabelor.musiclib.STREAMING_QUALITY",
				"");
		int index=0;
		for (String option : BaseActivity.StreamingQualityOptionsItems) {
			if(option.equalsIgnoreCase(strQuality))
				return index;
			index++;
		}
		return -1;
	}

	/**
	 * Stores the launcher icon, the app name and the fully qualified SplashAct class name under
	 * GCMIntentService keys; it relies on packageName already being set.
	 */
	private void saveAppInfoToPrefs(Context context) {
		try {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor pref = prefs.edit();
			pref.putInt(GCMIntentService.APP_ICON_RES_ID,R.drawable.ic_launcher);
			pref.putString(GCMIntentService.APP_NAME,context.getString(R.string.app_name));
			pref.putString(GCMIntentService.FIRST_CLASS,packageName + ".SplashAct");
			pref.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Converts the song models into AudioCls items and adds five menu entries and the more-apps
	 * items. It is called once per load and returns true unconditionally.
	 */
	private boolean buildHomeItems() {
		if (audioModels != null) {
			for (int i = 0; i < audioModels.size(); i++) {
				AudioCls audc = new AudioCls();
				audc.setiId(audioModels.get(i).getId());
				audc.setStrTitle(audioModels.get(i).getTitle());
				audc.setStrAlbum(audioModels.get(i).getAlbum());
				audc.setStrArtist(audioModels.get(i).getArtist());
				audc.setStrComposer(audioModels.get(i).getComposer());
				audc.setStrSLinkLow(audioModels.get(i).getSLinkLow());
				audc.setStrSLinkMid(audioModels.get(i).getSLinkMid());
				// getQualityType reads preferences on every song. LOW picks the low link; MEDIUM,
				// HIGH and null all pick the mid link, so a "HIGH" setting streams the mid link.
				if (getQualityType() == ParserType.LOW) {
					audc.setStrSLink(audioModels.get(i).getSLinkLow());
				} else
					audc.setStrSLink(audioModels.get(i).getSLinkMid());
				// Appends to the field list; a second call would add every song again.
				audioList.add(audc);
			}
			// The add order sets the menu order: song list, Settings, Favourites, Share App, About
			// Us.
			HomeItemCls homeHits = new HomeItemCls();
			homeHits.setStrTitleText(appContext.getResources().getString(R.string.app_name));
			homeHits.setItemActivity(SongListAct.class);
			homeHits.setItemFragment(SongListFragment.class);
			homeHits.setAlAudio(audioList);
			homeItems.add(homeHits);
			// Settings and Share App carry flags instead of screen classes, so BaseAct must act on
			// those flags rather than open a screen.
			HomeItemCls settings = new HomeItemCls();
			settings.setStrTitleText("Settings");
			settings.setSettingRequired(true);
			homeItems.add(settings);
			HomeItemCls favorites = new HomeItemCls();
			favorites.setStrTitleText("Favourites");
			favorites.setItemActivity(FavouriteListActivity.class);
			favorites.setItemFragment(FavouriteListFragment.class);
			homeItems.add(favorites);
			HomeItemCls shareApp = new HomeItemCls();
			shareApp.setStrTitleText("Share App");
			shareApp.setShareAppRequired(true);
			homeItems.add(shareApp);
			HomeItemCls about = new HomeItemCls();
			about.setStrTitleText("About Us");
			about.setItemActivity(AboutUsAct.class);
			about.setItemFragment(AboutUsFragment.class);
			homeItems.add(about);

			// Each more-apps model maps one-for-one to a MoreAppsCls with name, app link and the
			// TLink value.
			for (int i = 0; i < moreAppsModels.size(); i++) {
				MoreAppsCls appsCls = new MoreAppsCls();
				appsCls.setStrAppName(moreAppsModels.get(i).getAppName());
				appsCls.setStrAppLink(moreAppsModels.get(i).getAppLink());
				appsCls.setStrTLink(moreAppsModels.get(i).getTLink());
				moreAppsList.add(appsCls);
			}

		}
		return true;
	}

	/**
	 * Opens BaseAct and finishes the splash, choosing from three paths based on the
	 * SongListFragment extra and whether BaseAct's media player is playing.
	 */
	private void launchNextScreen() {
		// Null when the activity was started without extras, which goes straight to the plain
		// launch at the end.
		Bundle bd= getIntent().getExtras();
		 if(bd!=null)
		 {
			 // getBoolean returns false when the key is missing, so any extras bundle without
			 // SongListFragment, for example one holding only the artist id, takes this branch.
			 if(!bd.getBoolean("SongListFragment"))
		 	{
				Intent intent = new Intent(appContext, BaseAct.class);
				if(getIntent().hasExtra("IS_RADIO"))
				{
					intent.putExtra("IS_RADIO",
					getIntent().getExtras().getBoolean("IS_RADIO"));
				}
				// SINGLE_TOP with REORDER_TO_FRONT brings an existing BaseAct forward instead of
				// stacking a new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
						| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.putParcelableArrayListExtra(
						"com.brabelor.musiclib.v2.HOME_ITEMS_LIST", homeItems);
				intent.putParcelableArrayListExtra(
						"com.brabelor.musiclib.v2.MORE_APPS_LIST", moreAppsList);
				intent.putExtra("com.brabelor.musiclib.v2.ARTIST_ID", artistIdSet);
				// Marks the outgoing intent with SongListFragment set to true for BaseAct.
				intent.putExtra("SongListFragment", true);
				startActivity(intent);
				finish();
				utilities.hideProgressDialog();
				return;
		 	}
			else
			{
				// SongListFragment was true: reopen BaseAct only while playback is running, and
				// otherwise clear the notification and use the plain launch below.
				if(BaseAct.mediaPlayer != null)
				{
					if (BaseAct.mediaPlayer.isPlaying())
					{
						Intent intent = new Intent(appContext, BaseAct.class);
						if(getIntent().hasExtra("IS_RADIO"))
						{
							intent.putExtra("IS_RADIO",
							getIntent().getExtras().getBoolean("IS_RADIO"));
						}
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
								| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
								| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						intent.putParcelableArrayListExtra("com.brabelor.musiclib.v2.HOME_ITEMS_LIST", homeItems);
						intent.putParcelableArrayListExtra("com.brabelor.musiclib.v2.MORE_APPS_LIST", moreAppsList);
						intent.putExtra("com.brabelor.musiclib.v2.ARTIST_ID", artistIdSet);
						 intent.putExtra("SongListFragment", true);
						// SHOW_ADS is added only when it is true; when it is absent, a receiver
						// reading it with a default of false gets the same result.
						if (showAds)
							intent.putExtra("SHOW_ADS", showAds);

						startActivity(intent);
						finish();
						utilities.hideProgressDialog();
						return;
					}
					else
					{
						// Nothing is playing, so the playback notification with
						// BaseAct.iNotificationID is cancelled before falling through to the plain
						// launch.
						NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
						notificationManager.cancel((BaseAct.iNotificationID));
					}
				}
				else
				{
					NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					notificationManager.cancel((BaseAct.iNotificationID));
				}
			 }
		 }
		 // Plain launch: only the two lists are sent, without the artist flag, SongListFragment or
		 // SINGLE_TOP, and startActivity and finish are called from a new thread.
		 new Thread(new Runnable() {
			@Override
			public void run() {
				utilities.hideProgressDialog();
				Intent intent = new Intent(appContext, BaseAct.class);
				intent.putParcelableArrayListExtra(
						"com.brabelor.musiclib.v2.HOME_ITEMS_LIST", homeItems);
				intent.putParcelableArrayListExtra(
						"com.brabelor.musiclib.v2.MORE_APPS_LIST", moreAppsList);
				intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
						| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				finish();
			}
		}).start();
	}

	/**
	 * Runs the setup steps in a required order and then starts the permission-gated startup chain.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		// Only the presence of the artist extra matters; its value is never read.
		if (getIntent().hasExtra("com.brabelor.musiclib.v2.ARTIST_ID")) {
			artistIdSet = true;
		}
		networkHelper = new Utilities(this);
		downloadHelper = new DownloadHelper(this);
		versionXmlUrl = getString(R.string.strVerXMLURL);
		jsonUrl=getString(R.string.str_json_url);
		jsonAssetName =getApplicationContext().getString(
				R.string.Json_name_in_assets);
		// Must come before printKeyHash and the init methods, which read packageName.
		packageName = getApplicationContext().getPackageName();
		appContext = this;
		utilities = new Utilities(appContext);
		
		// initAppConstants must run before initPushNotification, because ServerUtilities receives
		// ApplicationProductCode from it.
		printKeyHash();
		initBaseConfig(this);
		initSongListConfig(this);
		initFavouriteConfig(this);
		initAboutConfig(this);
		initAppConstants(this);
		initPlayerConfig(this);
		initRegistrationConfig(this);
		initPushNotification();
		
		if(getIntent()!=null)
		{
			// SHOW_ADS defaults to false when absent and is forwarded only on the playing-media
			// path of launchNextScreen.
			if(getIntent().hasExtra("SHOW_ADS"))
			{
				showAds=getIntent().getExtras().getBoolean("SHOW_ADS");
			}
			else
			{
				showAds=false;
			}
		}
		// On Android M and later the storage permission is checked at runtime. If it is granted
		// startup continues here; otherwise startup continues in onRequestPermissionsResult.
		if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.M)
		{
			if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
					== PackageManager.PERMISSION_GRANTED)
			{
				startupCheck();
			}
			else
			{
				// Request code 101 is matched in onRequestPermissionsResult. Phone state is
				// requested too because registerDeviceToken reads the device id, which falls back
				// to null without it.
				requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_PHONE_STATE},101);
			}
		}
		else {
			startupCheck();
		}
		// Restarts the campaign timer whenever a local broadcast with the "activity-2-initialized"
		// action arrives.
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				startAdTimer();
			}

		};
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
				new IntentFilter("activity-2-initialized"));
	}
	
	/**
	 * Continues startup for request 101 whether the permissions were granted or denied, including
	 * an empty result when the request was interrupted; other codes are ignored.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		case 101:
		{
			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{

			}
			startupCheck();
		}
		break;

		default:
			break;
		}
	}
	
	/**
	 * Shows the privacy-policy dialog only when online, not yet accepted and given a non-empty
	 * URL; every other case goes straight to launchNextScreen.
	 */
	private void checkPrivacyPolicy(){
		if (utilities.isOnline()) {
			if(!utilities.getFromPreferences("PRIVACY_POLICY", false)){
				// privacyPolicyUrl is set by applyAdConfig from the server's link URL, which is
				// why VersionChecker must finish before this point.
				if(!PrivacyPolicyDialog.privacyPolicyUrl.equalsIgnoreCase("")){
					// From this branch, launchNextScreen is reached through onPrivacyAccepted,
					// which the dialog calls on this activity as the listener.
					privacyPolicy=new PrivacyPolicyDialog(this, this, this);
					privacyPolicy.show(PrivacyPolicyDialog.privacyPolicyUrl);
				}else{
					launchNextScreen();
				}
			}else{
				launchNextScreen();
			}
		}else{
			launchNextScreen();
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Lets GCMRegistrar release what it holds for this context when the activity is destroyed.
		GCMRegistrar.onDestroy(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// While the splash is paused, campaignAdRunnable and onAdLoaded see false and hold back
		// ads; onResume sets the flag back to true.
		BaseAct.bShowAds=false;
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		
		BaseAct.bShowAds=true;
	}

	

	/**
	 * Builds and loads an interstitial on the UI thread and shows it when loaded, but only if
	 * bShowAds is still true at that moment.
	 */
	public void showFullScreenAd() {

		try {
			runOnUiThread(new Runnable() {

			@Override
			public void run() {
				MyLog.e("SplashAct","started showFullScreenAd");

				final InterstitialAd interstitialAd = new InterstitialAd(SplashAct.this);
				interstitialAd.setAdUnitId(AppConstants.ADMOB_INTERSTITIAL_AD_UNIT_ID);
				AdRequest adRequest = new AdRequest.Builder().build();

				// Load ads into Interstitial Ads
				interstitialAd.loadAd(adRequest);
				
				Toast.makeText(SplashAct.this, "Loading ad..", Toast.LENGTH_SHORT).show();

				// Prepare an Interstitial Ad Listener
				interstitialAd.setAdListener(new AdListener() {
						@Override
						public void onAdClosed() {
							// Closing or failing both set the flag back to true, so a later tick
							// or load can show an ad again.
							BaseAct.bShowAds = true;
							super.onAdClosed();
							
						}

						@Override
						public void onAdFailedToLoad(int errorCode) {
							BaseAct.bShowAds = true;
							super.onAdFailedToLoad(errorCode);
							MyLog.e("SplashAct","started onAdFailedToLoad errorCode="+errorCode);

						}

						@Override
						public void onAdLoaded() {
							// Shows the ad only when the flag still allows it, then clears the
							// flag so no second ad appears until it is reset.
							if (BaseAct.bShowAds) {
								interstitialAd.show();
							}
							BaseAct.bShowAds = false;
						}
					});

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onStart() {
		super.onStart();

		// Starts the analytics session on screen start; onStop ends it before super.onStop.
		com.brabelor.rateus.AnalyticsHelper.getInstance(this)
				.onStart(AppConstants.Google_Analytics_ID, "Splash");
	}

	/**
	 * Positions 0 to 2 save the matching label and resume startup; any other position saves
	 * nothing and ensureQualitySelected is not re-run.
	 */
	protected void onQualitySelected(int index) {
		switch (index) {
		case 0:
			saveStreamingQuality(BaseActivity.StreamingQualityOptionsItems[0]);
			break;
		case 1:
			saveStreamingQuality(BaseActivity.StreamingQualityOptionsItems[1]);
			break;
		case 2:
			saveStreamingQuality(BaseActivity.StreamingQualityOptionsItems[2]);
			break;

		default:
			break;
		}
	}

	@Override
	public void onStop() {
		com.brabelor.rateus.AnalyticsHelper.getInstance(this).onStop(
				"Splash");
		super.onStop();
	}

	/**
	 * Streaming quality levels; in this class only LOW changes which link buildHomeItems picks.
	 */
	public enum ParserType {
		LOW, MEDIUM,HIGH
	}
	

	/**
	 * Passes the player screen's layout, view ids and icons to PlayerAct's static config, which
	 * must be set before the player screen opens.
	 */
	public void initPlayerConfig(Context context){
		PlayerEnt playerEnt=new PlayerEnt();
		playerEnt.res_layout_player_screen=R.layout.player_screen;
		playerEnt.res_id_ll_native_ads_container=R.id.xlinlayNativeAdsContainer;
		playerEnt.res_id_tv_song_title=R.id.xtxtvwBaseTitle;
		playerEnt.res_id_iv_close=R.id.ximgvwClose;
		playerEnt.res_id_iv_play_pause=R.id.ximgvwPlayPause;
		playerEnt.res_id_iv_previous=R.id.ximgvwPrev;
		playerEnt.res_id_seekbar=R.id.xskBar;
		playerEnt.res_id_iv_next=R.id.ximgvwNext;		
		playerEnt.res_id_iv_download=R.id.ximgvwDownload;
		playerEnt.res_id_tv_current_time=R.id.xtxtvwCurrTime;
		playerEnt.res_id_tv_total_time=R.id.xtxtvwTotalTime;
		playerEnt.res_id_pb_loader=R.id.xprgbrLoader;
		playerEnt.res_drawable_playIcon=R.drawable.playbottombar;
		playerEnt.res_drawable_pauseIcon=R.drawable.pause;
		playerEnt.res_id_iv_repeat=R.id.ximgvwRepeat;
		playerEnt.res_drawable_repeat_All=R.drawable.repeat_all;
		playerEnt.res_drawable_repeat_off=R.drawable.repeat_off;
		playerEnt.res_drawable_repeat_one=R.drawable.repeat_once;
		
		PlayerAct.initBaseEnt(playerEnt);
	}

/**
 * Copies the server's ad settings into preferences and AppConstants and starts the campaign timer.
 * A null response leaves the defaults from initAppConstants in place and only logs the stored ids.
 */
public void applyAdConfig(AdsConfig response){
	if (response != null) {           

		AdConfigItem banner = response
				.getBannerConfig();
		if (banner != null) {
			// The enabled flag is a string compared case-insensitively with "true"; any other
			// value keeps the existing banner id.
			if (banner.isEnabled().equalsIgnoreCase("true")) {
				try {
					// Preferences get the trimmed id, while the static constant gets the untrimmed
					// one.
					utilities.saveInPreferences(
							AppConstants.ADMOB_BANNER_ID, banner
									.getId().trim());
					AppConstants.ADMOB_BANNER_AD_UNIT_ID = banner
							.getId();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		AdConfigItem inter = response
				.getInterstitialConfig();
		if (inter != null) {
			try {
				// The interstitial id is stored even when the interstitial is disabled, and stored
				// again below when it is enabled.
				utilities.saveInPreferences(
						AppConstants.ADMOB_INTERSTITIALS_ID, inter
								.getId());
				if (inter.isEnabled()
						.equalsIgnoreCase("true")) {
					// A threshold of 0 means 60 seconds. For example, 45 makes startAdTimer wait
					// 45,000 ms.
					if (inter.getThreshold() != 0) {
						AppConstants.iAdsAfterTimeLimit = inter
								.getThreshold();
					} else {
						AppConstants.iAdsAfterTimeLimit = 60;
					}
					utilities
							.saveInPreferences(
									AppConstants.ADMOB_INTERSTITIALS_ID,
									inter.getId());
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		AdConfigItem nativeAd = response
				.getNativeConfig();
		if (nativeAd != null) {
			// The native id is taken without checking the enabled flag.
			AppConstants.ADMOB_NATIVE_ID = nativeAd
					.getId();
		}

		AdConfigItem campaign = response
				.getCampaignConfig();
		if (campaign != null) {			
			if (campaign.isEnabled().equalsIgnoreCase("true")) {
				AppConstants.ADMOB_CAMPGION_AD_UNIT_ID = campaign
						.getId();
				AppConstants.isCampgionAd = true;
				// Runs after the interstitial block, so the campaign value wins. For example,
				// interstitial 45 and campaign 0 leave a limit of 60.
				if (campaign.getThreshold() != 0) {
					AppConstants.iAdsAfterTimeLimit = campaign
							.getThreshold();
				} else {
					AppConstants.iAdsAfterTimeLimit = 60;
				}
				utilities
						.saveInPreferences(
								AppConstants.ADMOB_CAMPGION_PREFERENCE_STRING,
								campaign.getId());
				// request for campaign ads.
				if (!timerStarted) {
					Log.w("SetAdsStartTimer", "SetAdsStartTimer");
					startAdTimer();
					timerStarted = true;
				}
				// Setting the flag lets the first campaignAdRunnable tick open a campaign.
				BaseAct.bShowAds = true;
			}
		}
		if(response.getLinkUrl()!=null){
			PrivacyPolicyDialog.privacyPolicyUrl=response.getLinkUrl();
		}
	}
	// Logs whatever ids are stored, even when response was null.
	MyLog.d("AdMob Banner Id ",
			utilities.getFromPreferences(
					AppConstants.ADMOB_BANNER_ID, ""));
	MyLog.d("AdMob Inter Id ",
			utilities.getFromPreferences(
					AppConstants.ADMOB_INTERSTITIALS_ID,
					""));
}


/**
 * info is null when the device was offline or the fetch failed, and that case goes to
 * promptNewSongs. Otherwise a threshold above 15 with a non-zero current version blocks the flow
 * with the update dialog. For example, threshold 20 shows the dialog, while 15 or 0 continues with
 * the songs.
 */
void handleVersionCheck(VersionCls response,boolean updateAvailable)
{
	boolean bShowListScreen=true;
	if(response!=null && response.getAndroidVersionCls()!=null && response.getAndroidVersionCls().getiCurrent()!=0 && response.getAndroidVersionCls().getiThreshold()!=0 && response.getAndroidVersionCls().getiThreshold()>15)
	{
		bShowListScreen=false;
		showUpdateDialog(response.getAndroidVersionCls().getStrCurrentName(),updateAvailable);
	}
	if(bShowListScreen)
	{
		promptNewSongs(updateAvailable);
	}
}

/**
 * Shows a blocking update prompt whose only exits are the update button, which opens the store and
 * finishes, and the back key, which finishes; the song flow does not continue from here.
 */
public void showUpdateDialog(String version,final boolean showProgress)
{
	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	builder.setTitle(getString(R.string.app_update_title));
	builder.setMessage(getString(R.string.app_update_message, version));
	 builder.setCancelable(false);
	builder.setPositiveButton(getString(R.string.update_now), new DialogInterface.OnClickListener() {
  	@Override
  	public void onClick(DialogInterface dialog, int which) {
		openMarketPage(SplashAct.this);
		finish();
	}
	});

	
	builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keycode,
				KeyEvent event) {
			// onKey returns true for every key, so all keys are consumed, and only back finishes
			// the activity.
			if (keycode == KeyEvent.KEYCODE_BACK) {
				finish();
			}
			return true;
		}
	});
	builder.show();
}

/**
 * Opens this app's store page, targeting the Google Play Store app when it handles the market URI
 * and otherwise using a web URL.
 */
public static void openMarketPage(Context context)	
{
	Intent market = new Intent(Intent.ACTION_VIEW);
      final String prefix="market://details?id=";
	  market.setData(Uri.parse(prefix +context.getPackageName()));
	  
	  // Lists every activity that can handle the market URI for this package name.
	  List<ResolveInfo> otherApps = context.getPackageManager().queryIntentActivities(market, 0);
	  boolean marketFound = false;
	  for (ResolveInfo otherApp: otherApps) {
	      // Only the Play Store package is targeted explicitly; other apps that handle market
	      // links are skipped.
	      if (otherApp.activityInfo.applicationInfo.packageName.equals("com.android.vending")){
	    	  ActivityInfo otherAppActivity = otherApp.activityInfo;
	           ComponentName componentName = new ComponentName(otherAppActivity.applicationInfo.packageName, otherAppActivity.name);              
	           // NEW_TASK is needed because the context passed in may not be an activity.
	           market.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
	           market.setComponent(componentName);
	           context.startActivity(market);
	           marketFound = true;
	          break;
	      }
	  }
	  // With no Play Store handler, a web page for the same package id is opened instead.
	  if(!marketFound)
		  context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+context.getPackageName())));
}
/**
 * A non-cancelable single-choice dialog, so startup waits until a quality is picked; the checked
 * item is the stored index, and -1 checks none.
 */
protected void showQualityChooser() {
	android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(appContext);
	builder.setTitle("Select Default Audio Quality");
	builder.setSingleChoiceItems(BaseActivity.StreamingQualityOptionsItems, getQualityIndex(),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the tapped position in StreamingQualityOptionsItems, from 0 to
						// 2.
						SplashAct.this.onQualitySelected(which);
						dialog.dismiss();
						dialog.cancel();
					}		
				});
	builder.setCancelable(false);
	builder.show();

}

/**
 * Configures FavouriteListFragment's static layout, view ids, colours and feature flags, such as
 * download, play and favourite on and ringtone off.
 */
public void initFavouriteConfig(Context context)
{
	FavouriteListEnt ent=new FavouriteListEnt();
	ent.res_layout_favourite_list_screen=R.layout.favourites_screen;
	ent.headerText="Favourites";
	ent.res_layout_favourite_list_item=R.layout.favourites_list_item;
	ent.res_color_item_highlight=context.getResources().getColor(R.color.top_color);
	ent.res_color_item_normal=Color.BLACK;
	ent.res_drawable_list_play=R.drawable.play;
	ent.res_id_rclvwFavouriteSongs=R.id.xrclvwFavouriteSongs;
	ent.res_id_imgvwSongPlayPause=R.id.ximgvwListPlayPause;
	ent.res_id_txtvwSongArtist=R.id.xtxtvwSongArtist;
	ent.res_id_txtvwSongTitle=R.id.xtxtvwSongTitle;
	ent.res_id_progBarDownload=R.id.xprogBarDownload;
	ent.Item_Ringtone_Required=false;
	ent.res_id_imgvwSongDownload=R.id.ximgvwListItemDownload;
	ent.res_id_imgvwDownloadCancel=R.id.ximgvwDownloadCancel;
	ent.Item_Download_Required=true;
	ent.Item_Play_Pause_Required=true;
	ent.Exit_From_Here=false;
	ent.Item_Favourite_Required=true;
	ent.res_id_imgvwSongFavourite=R.id.ximgvwFavouriteIcon;
	ent.res_drawable_favourite_normal=R.drawable.favorite;
	ent.res_drawable_favourite_selected=R.drawable.favorite_sel;
	ent.showAdOnFavListItemClicked=false;
	ent.bShowAlbumName=true;
	FavouriteListFragment.initFavouriteListFragment(ent);
}

/**
 * Writes synchronously with commit; used to record the last token registration time.
 */
public void saveLongPreference(String Key,long value)
{
	SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit(); 
	editor.putLong(Key, value);
	editor.commit();
}

public long getLongPreference(String Key,long defaultValue)
{
	SharedPreferences preferences=PreferenceManager.getDefaultSharedPreferences(this);
	return preferences.getLong(Key, defaultValue);
}

/**
 * Gate between startup and the version check: with no stored quality it shows the chooser, whose
 * selection calls back here through saveStreamingQuality.
 */
public void ensureQualitySelected() {
	int index=getQualityIndex();
	if (index == -1) {
		showQualityChooser();
			} else {
					new VersionChecker().execute();
			}
	
}

/**
 * Removing pending callbacks first keeps at most one tick queued, so repeated calls restart the
 * countdown instead of stacking ticks. The delay is iAdsAfterTimeLimit seconds times 1000, so 60
 * gives 60,000 ms.
 */
public void startAdTimer() {
	Log.w("startAdsTimerCamp",
			DateFormat.getDateTimeInstance().format(new Date()));
	handler.removeCallbacks(campaignAdRunnable);
	handler.postDelayed(campaignAdRunnable,
			AppConstants.iAdsAfterTimeLimit * 1000);
}




/**
 * Configures AboutUsFragment's static layout, text, logos, registration icon and rate-us view.
 */
public void initAboutConfig(Context context)
{
	AboutUsEnt aboutUsEnt=new AboutUsEnt();
	aboutUsEnt.res_layout_aboutus_screen=R.layout.aboutus_screen;
	aboutUsEnt.res_id_txtvwAboutText=R.id.xtxtAboutText;
	aboutUsEnt.Brand_Logo_Required=true;
	aboutUsEnt.Client_Logo_Required=true;
	aboutUsEnt.User_Registration_Required=true;
	aboutUsEnt.res_id_imgvwBrandLogo=R.id.ximgvwBrandLogo;
	aboutUsEnt.res_id_imgvwClientLogo=R.id.ximgvwClientLogo;
	aboutUsEnt.res_id_imgvwUserRegistration=R.id.ximgvwRegister;
	aboutUsEnt.strAboutusText=context.getString(R.string.about_us_content);
	aboutUsEnt.bRateusRequired=true;
	aboutUsEnt.txtvwRateUsID=R.id.xtxtvwRateus;
	aboutUsEnt.bRateusRequired=true;
	aboutUsEnt.txtvwRateUsID=R.id.xtxtvwRateus;
	aboutUsEnt.res_color_aboutContentTextColor= Color.BLACK;
	aboutUsEnt.strBrandLink="http://www.developer.example";
	aboutUsEnt.strClientLink=context.getResources().getString(R.string.client_Url);
	AboutUsFragment.initAboutUsFragment(aboutUsEnt);
}

			/**
			 * Sends the push registration id from a background thread when online, and persists
			 * the "UserRegistration" flag only on success, so initPushNotification stops resending
			 * after that.
			 */
			public void registerUserOnServer() {
				if (utilities.isOnline(this))
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								String reqId = UserRegistration.regId;
								Boolean bSuccess;
								// With no registration id nothing is sent, and the flag stays
								// false for the next launch.
								if (reqId != null) {
									bSuccess = serverUtilities
											.SendDataToServer(UserRegistration.regId);
									if (bSuccess) {
										SharedPreferences prefs = PreferenceManager
												.getDefaultSharedPreferences(SplashAct.this);
										SharedPreferences.Editor pref = prefs
												.edit();
										pref.putBoolean(
												"UserRegistration",
												true);
										pref.commit();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();
			}

	/**
	 * Configures SongListFragment's static layout and item views; play/pause on rows is off, while
	 * ringtone, download and favourite are on.
	 */
	public void initSongListConfig(Context context)
	{
		SongListEnt songListEnt=new SongListEnt();
		songListEnt.res_layout_song_screen=R.layout.songs_screen;
		songListEnt.res_id_rclvwSongs=R.id.xrclvwSongs;
		songListEnt.res_layout_song_list_item=R.layout.song_list_item;
		songListEnt.res_id_txtvwSongTitle=R.id.xtxtvwSongTitle;
		songListEnt.res_id_imgvwSongDownload=R.id.ximgvwListItemDownload;
		songListEnt.res_id_imgvwDownloadCancel=R.id.ximgvwDownloadCancel;
		songListEnt.res_id_imgvwSongPlayPause=R.id.ximgvwListPlayPause;
		songListEnt.res_id_progBarDownload=R.id.xprogBarDownload;
		songListEnt.Item_Play_Pause_Required=false;
		songListEnt.Item_Ringtone_Required=true;
		songListEnt.Item_Download_Required=true;
		songListEnt.res_id_imgvwRingtone=R.id.ximgvwRingtone;
		songListEnt.Item_Favourite_Required=true;
		songListEnt.res_color_item_highlight=context.getResources().getColor(R.color.top_color);
		songListEnt.res_color_item_normal=Color.BLACK;
		songListEnt.res_id_imgvwSongFavourite=R.id.ximgvwFavouriteIcon;
		songListEnt.res_drawable_favourite_normal=R.drawable.favorite;
		songListEnt.res_drawable_favourite_selected=R.drawable.favorite_sel;
		songListEnt.res_drawable_list_play=R.drawable.play;
		songListEnt.Show_Play_After_Download=true;
		SongListFragment.initFragment(songListEnt);
	}

	/**
	 * Persists acceptance, so checkPrivacyPolicy skips the dialog on later launches, records an
	 * analytics event and continues the launch.
	 */
	@Override
	public void onPrivacyAccepted(){
		privacyPolicy.accept();
		utilities.saveInPreferences("PRIVACY_POLICY", true);
		com.brabelor.rateus.AnalyticsHelper.getInstance(this).TrackEvent("Privacy Policy", "Privacy Policy Permissions Accepted", "Privacy Policy Permissions Accepted", null);
		launchNextScreen();
	}
	
	/**
	 * Configures BaseAct's static screen: layout, toolbar, player controls, share text, more-apps
	 * carousel and the playback notification.
	 */
	public void initBaseConfig(Context context){
		
		BaseEnt baseEnt=new BaseEnt();
		baseEnt.res_layout_base_screen=R.layout.base_screen;
		baseEnt.strBaseTitle=""+context.getString(R.string.app_name);
		baseEnt.res_drawable_base_logo=R.drawable.logo_galvatia;
		baseEnt.res_id_toolbar=R.id.xtoolbar;
		baseEnt.res_drawable_menu_icon=R.drawable.menu;
		baseEnt.res_id_frmlayMainLayout=R.id.xlinlayMain;
		baseEnt.res_id_adview=R.id.xadView;
		baseEnt. res_id_txtvwSongTitle=R.id.xtxtvwBaseTitle;
		baseEnt.res_id_imgvwPlayPause=R.id.ximgvwPlayPause;
		baseEnt.action_bar_color=Color.rgb(0x98, 0x15, 0);
		baseEnt.res_id_seekbar=R.id.xskBar;
		baseEnt.res_id_txtvwCurrTime=R.id.xtxtvwCurrTime;
		baseEnt.res_id_txtvwTotalTime=R.id.xtxtvwTotalTime;
		baseEnt.res_drawable_playIcon=R.drawable.playbottombar;
		baseEnt.res_drawable_pauseIcon=R.drawable.pause;
		baseEnt.res_id_imgvwDownload=R.id.ximgvwDownload;
		baseEnt.res_id_imgvwNext=R.id.ximgvwNext;
		baseEnt.res_id_imgvwPrev=R.id.ximgvwPrev;
		baseEnt.Share_Required=true;
		baseEnt.res_id_imgvwShare=R.id.ximgvwShare;
		baseEnt.Admob_Banner_Required=true;	
		baseEnt.Song_Notification_Required=true;
		baseEnt.res_id_txtvwHeaderTitle=R.id.xtxtvwHeaderTitle;
		baseEnt.res_id_radio_on=R.drawable.radio_on;
		baseEnt.res_id_radio_off=R.drawable.radio_off;
		baseEnt.res_id_tvNonStop=R.id.imgvRadio;	
		baseEnt.EXTRA_SUBJECT=context.getResources().getString(R.string.app_name);
		// The share text combines the app name, client name and a store link taken from string
		// resources.
		baseEnt.EXTRA_TEXT="Check out Free '"+context.getResources().getString(R.string.app_name)+"' app by "+context.getString(R.string.client_name)+" at Google Play Store\n "+context.getString(R.string.sharing_google_play_link);
		baseEnt.EXTRA_TITLE=context.getResources().getString(R.string.app_name);
		baseEnt.SHARE_TYPE="text/plain";
		baseEnt.CHOOSER_TITLE="Share via...";
		baseEnt.notificationEnt=new NotificationEnt();
		baseEnt.notificationEnt.Small_Icon_Res_ID=R.drawable.music_note;
		baseEnt.notificationEnt.res_drawable_large_icon=R.drawable.ic_launcher;
		baseEnt.notificationEnt.Content_Text="App is running!";
		baseEnt.notificationEnt.Content_Title=context.getString(R.string.app_name);
		baseEnt.notificationEnt.Content_Ticker=context.getString(R.string.app_name)+" App is running!";
		// Component string of the form package/package.SplashAct; for a package p it becomes
		// "p/p.SplashAct".
		baseEnt.notificationEnt.HomeActClass=packageName+"/"+packageName+".SplashAct";
		baseEnt.Song_Repeat_Required=true;
		baseEnt.res_id_imgvwRepeat=R.id.ximgvwRepeat;
		baseEnt.res_drawable_repeatOff=R.drawable.repeat_off;
		baseEnt.res_drawable_repeatOne=R.drawable.repeat_once;
		baseEnt.res_drawable_repeatAll=R.drawable.repeat_all;
		baseEnt.Exit_From_Here=true;
		baseEnt.More_Apps_Corousel_Required=true;
		baseEnt.res_id_rclvwMoreApps=R.id.xrclvwMoreApps;
		baseEnt.res_layout_more_apps_item=R.layout.more_apps_item;
		baseEnt.res_id_imgvwMoreAppsIcon=R.id.ximgvwMoreAppsIcon;
		baseEnt.res_id_relativelayoutMoreappsbtn=R.id.xrelayMoreApps;
		BaseAct.initBaseEnt(baseEnt);
	}

	
	

	/**
	 * Resets the ad interval to 60 seconds and loads ad ids from resources; applyAdConfig may
	 * later replace them with server values.
	 */
	public void initAppConstants(Context context){
		AppConstants.twitter_consumer_key="";
		AppConstants.twitter_secret_key="";
		AppConstants.Flurry_Key="";
		AppConstants.Flurry_Key_Tablet="";
		AppConstants.CALLBACK_URL="";
		AppConstants.ApplicationProductCode=context.getString(R.string.product_code);
		AppConstants.NetworkNotAvailable=context.getString(R.string.network_error_message);
		AppConstants.ServerErrorMessage=context.getString(R.string.server_error_message);
		AppConstants.DataNotAvailable=context.getString(R.string.data_not_available);
		AppConstants.DialogTitle=context.getString(R.string.app_name);
		AppConstants.Google_Analytics_ID=context.getString(R.string.google_analytics);
		AppConstants.iAdsAfterTimeLimit=60;
		AppConstants.ADMOB_INTERSTITIAL_AD_UNIT_ID=context.getString(R.string.admob_inistrial_ad_unit_id);
		AppConstants.ADMOB_BANNER_AD_UNIT_ID=context.getString(R.string.admob_banner_ad_unit_id);
		AppConstants.ADMOB_NATIVE_ID=context.getString(R.string.admob_native_ad_unit_id);
	}
	/**
	 * Configures the push registration form and sets SplashAct as the activity to open after it;
	 * it also stores app info for the push service.
	 */
	public void initRegistrationConfig(Context context)
	{
		UserRegistrationEntity userRegistrationEntity=new UserRegistrationEntity();
		userRegistrationEntity.res_layout_pushnotification_loginform=R.layout.pushnotification_loginform;
		userRegistrationEntity.res_id_xtxtvwFacebookDetails=R.id.xtxtvwFacebookDetails;
		userRegistrationEntity.res_id_xedtxtpushedtName=R.id.xpushedtName;
		userRegistrationEntity.res_id_xedtxtpushedtlocation=R.id.xpushedtlocation;
		userRegistrationEntity.res_id_xedtxtpushedtEmaiId=R.id.xpushedtEmaiId;
		userRegistrationEntity.res_id_xbtnpushRegister=R.id.xpushbtnRegister;
		userRegistrationEntity.res_id_xchkpushCheckBox=R.id.xpushCheckBox;
		userRegistrationEntity.res_id_xbtnpushSkip=R.id.xpushbtnSkip;
		userRegistrationEntity.str_app_name=context.getString(R.string.app_name);		
		userRegistrationEntity.NextActivityClass=SplashAct.class;
		userRegistrationEntity.APP_PACKAGE_NAME=context.getApplicationContext().getPackageName();
		saveAppInfoToPrefs(context);
		UserRegistration.userEntity=userRegistrationEntity;
	}
	
	/**
	 * Computes a SHA-1 digest of each signing certificate and Base64-encodes it with DEFAULT
	 * flags, which wrap and end the text with a newline. keyHash keeps the last signature's value;
	 * on failure it keeps its previous value.
	 */
	private void printKeyHash() {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					packageName, PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				keyHash = new String(Base64.encode(md.digest(), Base64.DEFAULT));
				System.out.println(keyHash);
				MyLog.d(TAG, "keyhash = " + keyHash);
				
				
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the push helpers and starts the push process. It then sends the registration id once
	 * if it is known and the server has not yet confirmed it.
	 */
	private void initPushNotification() {
		try {
			gcmReceiver = new GCMReceiver();
			serverUtilities = new ServerUtilities(appContext);
			userRegistration = new UserRegistration();
			// The product code must be set on ServerUtilities before the push process starts.
			serverUtilities.settingProductCode(AppConstants.ApplicationProductCode);
			userRegistration.doPushNotifiacationProcess(appContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		try {
			userRegistered = prefs.getBoolean("UserRegistration", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Send the registration id to the server once
		if (!UserRegistration.regId.equals("") && !userRegistered) {
			// Runs only while the stored flag is false; registerUserOnServer sets it after the
			// server accepts the id.
			registerUserOnServer();
		}
	}
	
	/**
	 * Ensures a GCM registration id exists, gathers device details and sends them with the token
	 * in a GET query. The registration time is saved only after the server replies and an id was
	 * present.
	 */
	@SuppressLint({"NewApi", "SimpleDateFormat"})
	public void registerDeviceToken(Context context) {
        
		RequestQueue requestQueue = ServiceLocator.getRequestQueue(this);
		
		// Both checks throw when the device or manifest is unsuitable; the exception is not caught
		// here and is printed by startupCheck.
		GCMRegistrar.checkDevice(context);
		GCMRegistrar.checkManifest(context);
		
		String regId = GCMRegistrar.getRegistrationId(context);
		Log.d("strtoken", regId.equals("") ? "not registered" : "registered");
		
		// register is asynchronous, so the re-read below may still be empty on a first run; then
		// the time is not saved and the next startup tries again.
		if (regId.equals(""))
		{
			try {
				GCMRegistrar.register(context, "YOUR_GCM_SENDER_ID");
				
			} catch (Exception e) {
				
				e.printStackTrace();
			}
			
		}
		
		try {
			
			regId = GCMRegistrar.getRegistrationId(context);
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
        
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

	 	String	IMEI;
		try {
			// Without the phone-state permission the id becomes null and is still passed to
			// Uri.encode.
			IMEI = telephonyManager.getDeviceId();
		} catch (SecurityException e) {
			// Phone-state permission not granted: the token is still sent, without the device id.
			IMEI = null;
		}
		
		
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int AppScreenWidth = size.x;
		int AppScreenHeight = size.y;
		
		
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		String  currentDateTime=sdf.format(new Date());
		// The pattern ends in 3 millisecond digits plus a 5-character zone, 8 characters in all,
		// which become "000Z". For example, a value ending "10:15:30.123+0000" ends
		// "10:15:30.000Z".
		currentDateTime = currentDateTime.substring(0, currentDateTime.length() -8) + "000Z" ;
		PackageInfo pinfo=null;
		
		try {
			pinfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String versionName = pinfo.versionName;
		String versionCode=String.valueOf(pinfo.versionCode);
		
		String email;
		 try
		 {
			final Pattern emailPattern = Patterns.EMAIL_ADDRESS;
			AccountManager accountManager = AccountManager.get(context);
			Account[] accounts = accountManager.getAccounts();
			email = null;
 			// No break, so the last account whose name matches the email pattern wins; any failure
 			// leaves email null.
 			for (Account account : accounts) 
 			{
 				if (emailPattern.matcher(account.name).matches())
 				{
                	  email = account.name;
              	}
 			}
		 } catch (Exception e)
		 {
	 		e.printStackTrace();
	 		email = null;
		 }
		 // Each text value is passed through Uri.encode, while the screen sizes are appended as
		 // plain integers.
		 String newUrl = "http://tokenserver.example:82/api/Token/SetTokenUserData?Platform=Android&ProductCode="
		 + Uri.encode(getString(R.string.ApplicationProductCode)) + "&tokenCode=" + Uri.encode(regId)
		 + "&bIsDevelopment=false&DeviseDetails=" + Uri.encode(Build.VERSION.RELEASE) + "&DeviceId=" + Uri.encode(IMEI) + "&OSVersion=" + Uri.encode(Build.VERSION.RELEASE) + "&UserName=null"
		 + "&email=" + Uri.encode(email)+"&city=null"
		 + "&LastUsedwithin="+Uri.encode(currentDateTime)
		 + "&Model=" + Uri.encode(Build.MODEL) +"&AppVersionCode="+Uri.encode(versionCode)+ "&Manufacturer="+Uri.encode(Build.MANUFACTURER)
		 + "&Brand="+ Uri.encode(Build.BRAND) +"&AppVersion="+Uri.encode(versionName) + "&ScreenWidth=" +AppScreenWidth + "&ScreenHeight=" +AppScreenHeight
		 + "&Tags=" + Uri.encode(getString(R.string.wine_tags_all));
         // A final copy is made so the anonymous listener can read the id.
         final String regIds = regId;
		
		requestQueue.add( new StringRequest(Request.Method.GET, newUrl, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					// Saving the time resets startupCheck's one-day window; on an error nothing is
					// saved, so the next startup retries.
					if(!regIds.equals(""))	{
						System.out.print("Success");
						saveLongPreference(AppConstants.TOKEN_REGISTRATION_TIME,System.currentTimeMillis());
						
					}
				}},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {					
			
						System.out.print("Failed");
					
					}}));
		
	}


	/**
	 * Fetches version and ad data off the UI thread and records whether a newer version appeared.
	 * It then applies the ad config and routes through handleVersionCheck.
	 */
	public class VersionChecker extends AsyncTask<String, Void, Void>
	{
		VersionCls info;
		/**
		 * Hides the activity's response field; this one holds the version and ad config.
		 */
		AdsConfig response;
		boolean updateAvailable=false;
	      /** The system calls this to perform work in a worker thread and
	        * delivers it the parameters given to AsyncTask.execute() */
		@Override
		protected Void doInBackground(String... params) {
			try {
				
				// When offline, info and response stay null, so onPostExecute applies nothing and
				// handleVersionCheck goes on to the default songs.
				if (networkHelper.isOnline(appContext)) {
					
					response=
							dataService.getVersionData(versionXmlUrl,"Version");
					
					info = new VersionCls();
					
					info.setAndroidVersionCls(response
							.getAndroidVersion());
					// retrieve a reference to an instance of
					// SharedPreferences
					SharedPreferences prefs = PreferenceManager
							.getDefaultSharedPreferences(appContext);

					// Defaults to 1.0. For example, a server version of 1.2 sets updateAvailable
					// and stores 1.2, and the next launch sees 1.2 as not newer.
					float mVersionFromPrefs = prefs.getFloat("VERSION", 1.0f);
					
					// Only the first version entry is compared.
					float mCurrentVersion=response.getVersionEntries().get(0).versionNumber;
					if ((mCurrentVersion > mVersionFromPrefs)
							&& dataService.isUpdateAllowed()) {
						SharedPreferences.Editor pref = prefs.edit();

						pref.putFloat("VERSION", mCurrentVersion);
						pref.commit();
						updateAvailable=true;
					}
				} else {
					networkHelper.showNetworkErrotToast(appContext);
					
				}	
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
         
	      /** The system calls this to perform work in the UI thread and delivers
	        * the result from doInBackground() */
	    @Override
	    protected void onPostExecute(Void result) {
	        super.onPostExecute(result);
	        try
	        {
		        if(progressDialog.isShowing())
					progressDialog.dismiss();
				// Runs before handleVersionCheck, so ad ids, the timer and the privacy URL are in
				// place before songs load and the privacy check runs.
				applyAdConfig(response);

		        handleVersionCheck(info, updateAvailable);
	        
	        }
	        catch (Exception e) {
				e.printStackTrace();
			}
	    }
	    @Override
	     protected void onPreExecute() {        
	            //This function runs on UI  thread
	          super.onPreExecute();
	          progressDialog = ProgressDialog.show(SplashAct.this, "",  "Please wait...", true);	
	  		  progressDialog.setCancelable(true);
	  		  progressDialog.setCanceledOnTouchOutside(false);		  
	  		  progressDialog.show();
	  		  // Created on the UI thread before doInBackground runs; SongListLoader later uses
	  		  // this same instance.
	  		  dataService=new SongDataService(appContext,"Version");
	     }
	}
}
