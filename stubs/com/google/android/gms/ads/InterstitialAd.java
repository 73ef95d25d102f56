// Stand-in for Google Mobile Ads (not served here): a full-screen ad that never loads; every load reports "no fill".
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

	private String adUnitId;
	private AdListener adListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		AdRequest.deliverNoFill(() -> adListener);
	}

	public void show() {
		Log.w("InterstitialAd", "show() called but no ad is loaded (stand-in, unit " + adUnitId + ")");
	}
}
