/*
 * Stand-in for the Google ads SDK, an ad service that is not rebuilt here: it serves no ads and
 * only lets the app's code run.
 */
package com.google.ads;

import android.app.Activity;

/** Reports an ad as received as soon as one is requested; it is ready until shown. */
public class InterstitialAd implements Ad {
	private AdListener listener;
	private boolean ready;

	public InterstitialAd(Activity activity, String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		ready = true;
		if (listener != null)
			listener.onReceiveAd(this);
	}

	public boolean isReady() {
		return ready;
	}

	public void show() {
		ready = false;
	}
}
