/*
 * Defines a holder for an AdMob interstitial that the constructor starts loading and that showAd
 * displays and then reloads.
 */
package com.renvevan.pixeleffect.editor;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public final class AdManager {
	private InterstitialAd interstitialAd;
	/**
	 * One request is built once and reused for the first load and for every reload.
	 */
	AdRequest adRequest = new AdRequest.Builder().build();

	public AdManager(Context context) {
		interstitialAd = new InterstitialAd(context);
		interstitialAd.setAdUnitId(context.getString(R.string.ADMOB_INTRESTITIAL_ADUNIT_ID));
		interstitialAd.loadAd(adRequest);
	}

	// Shows the interstitial and starts loading the next one
	public final void showAd() {
		interstitialAd.show();
		interstitialAd.loadAd(adRequest);
	}
}
