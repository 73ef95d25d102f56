// Stand-in for the in-app billing library (no store here): every product reads as unpaid and purchases are refused.
package com.brabelor.simpleinappbillingv3.ui.base;

import android.app.Activity;
import android.widget.Toast;

import java.util.HashSet;
import java.util.Set;

public class InApp_Main {

	private static final Set<String> purchasedForTest = new HashSet<String>();

	private final Activity activity;

	public InApp_Main(Activity activity) {
		this.activity = activity;
	}

	public void setBASE_64_KEY(String key) {
	}

	public boolean is_inApp_done(String productId) {
		synchronized (purchasedForTest) {
			return purchasedForTest.contains(productId);
		}
	}

	public void askForPurchase(String productId) {
		Toast.makeText(activity, "Purchases are not available", Toast.LENGTH_SHORT).show();
	}

	/** For tests only: marks a product as bought (or not). Nothing in the app calls this. */
	public static void setPurchasedForTest(String productId, boolean purchased) {
		synchronized (purchasedForTest) {
			if (purchased) {
				purchasedForTest.add(productId);
			} else {
				purchasedForTest.remove(productId);
			}
		}
	}
}
