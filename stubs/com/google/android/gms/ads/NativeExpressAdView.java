// Stand-in for Google Mobile Ads (not served here): a native ad view that stays empty; every load reports "no fill".
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressAdView extends FrameLayout {

	private AdListener adListener;

	public NativeExpressAdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		AdRequest.deliverNoFill(() -> adListener);
	}
}
