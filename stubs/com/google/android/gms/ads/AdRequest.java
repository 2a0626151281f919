package com.google.android.gms.ads;

/**
 * Stand-in for Google's mobile ads request, which can't be had here: it carries nothing, since
 * the stand-in ads fetch nothing.
 */
public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
