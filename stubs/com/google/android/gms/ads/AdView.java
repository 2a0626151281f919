package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for Google's mobile ads banner, which can't be had here: a plain grey slot of the size
 * the layout gives it; no ad is fetched or shown.
 */
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
    }

    /**
     * Fetches nothing here, unlike the real banner.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
