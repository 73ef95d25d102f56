// Stand-in for Google Mobile Ads (not served here): a native ad view that stays empty; every load reports "no fill".
package com.google.android.gms.ads;

import android.content.Context;

public class NativeExpressAdView extends AdView {

	public NativeExpressAdView(Context context) {
		super(context);
	}
}
