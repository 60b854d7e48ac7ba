// Stand-in for the ad service's InterstitialAd. It serves no ads: every load reports to the
// listener that no ad is available, so show() is never reached through the app's listeners.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	/** The ad service's error code for "no ad available". */
	private static final int ERROR_CODE_NO_FILL = 3;
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	public void loadAd(AdRequest request) {
		if (listener != null) {
			listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
		}
	}

	public void show() {
	}
}
