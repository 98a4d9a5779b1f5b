package com.google.ads;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the AdMob banner view. It takes the banner's place in the layout and shows no ad.
 */
public class AdView extends View {

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	/** No ad server is reached, so no ad is loaded. */
	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}
}
