// Stand-in for the ad SDK's banner view, which can't be had here: an empty View that the screens
// add to their layout; it shows no ad, so it is GONE and takes no room, and loadAd makes no request.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	/**
	 * The size and ad unit id are ignored, unlike the real view, which uses them to request and
	 * lay out the ad.
	 */
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		setVisibility(GONE);
	}

	public void loadAd(AdRequest request) {
	}
}
