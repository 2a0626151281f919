package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Google's mobile ads interstitial, which can't be had here: nothing is fetched, and
 * show() only logs that an interstitial was shown.
 */
public final class InterstitialAd {
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
    }

    public void show() {
        // The real show() displays a loaded ad; here it only logs.
        Log.i("InterstitialAd", "interstitial shown for " + adUnitId);
    }
}
