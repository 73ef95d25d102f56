// Stand-in for Google Mobile Ads (not served here): an ad request; its settings are ignored and nothing is sent.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public class AdRequest {

	public static final String DEVICE_ID_EMULATOR = "emulator";
	public static final int ERROR_CODE_NO_FILL = 3;

	private AdRequest() {
	}

	/** There is no ad service here: reports "no fill" later on the main thread to the listener set by then. */
	static void deliverNoFill(final Supplier<AdListener> source) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				AdListener listener = source.get();
				if (listener != null) {
					listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
				}
			}
		});
	}

	public static class Builder {

		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public Builder tagForChildDirectedTreatment(boolean childDirected) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
