/*
 * Stand-in for the Google ads SDK, an ad service that is not rebuilt here: it serves no ads and
 * only lets the app's code run.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

/** A plain view in the banner's place; it shows no ad, so it takes no room. */
public class AdView extends View implements Ad {
	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(0, 0);
	}

	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}
}
