package com.brabelor.musiclib.utilities;

/**
 * Values shared by the library's screens: messages, ad unit ids, keys and preference keys. The app
 * sets most of them at start (SplashAct.initAppConstants and applyAdConfig).
 */
public class AppConstants {
	public static String ApplicationProductCode = "";
	public static String Google_Analytics_ID = "";
	public static String Flurry_Key = "";
	public static String Flurry_Key_Tablet = "";
	public static String twitter_consumer_key = "";
	public static String twitter_secret_key = "";
	public static String CALLBACK_URL = "";
	public static String DialogTitle = "";

	public static String NetworkNotAvailable = "Network not available. Please check your connection.";
	public static String ServerErrorMessage = "Unable to reach the server. Please try again later.";
	public static String DataNotAvailable = "Data not available.";
	public static String SongsNotAvailable = "Songs not available.";
	public static String SDCardNotAvailable = "SD card not available.";
	public static String NonStopRadio = "Not available while Non-Stop Radio is on.";
	public static String Radio = "Not available while the radio plays.";
	public static String RADIOMSG = "Try Non-Stop Radio: tap the radio button to listen to songs without a break.";

	/** Non-stop radio stream, from the song document. */
	public static String strNonStopRadio = "";

	/** Seconds between interstitial or campaign ads. */
	public static int iAdsAfterTimeLimit = 60;
	public static String ADMOB_BANNER_AD_UNIT_ID = "";
	public static String ADMOB_INTERSTITIAL_AD_UNIT_ID = "";
	public static String ADMOB_NATIVE_ID = "";
	public static String ADMOB_CAMPGION_AD_UNIT_ID = "";
	public static boolean isCampgionAd = false;

	// Preference keys
	public static final String ADMOB_BANNER_ID = "ADMOB_BANNER_ID";
	public static final String ADMOB_INTERSTITIALS_ID = "ADMOB_INTERSTITIALS_ID";
	public static final String ADMOB_CAMPGION_PREFERENCE_STRING = "ADMOB_CAMPGION_PREFERENCE_STRING";
	public static final String TOKEN_REGISTRATION_TIME = "TOKEN_REGISTRATION_TIME";
	public static final String FIRST_TIME = "FIRST_TIME";
}
