// Stand-in for Google Mobile Ads' InterstitialAd: no ad service is reached. A load fills with a
// blank ad at once; show() plays it out at once (closed).
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    /** Set by tests only: loads then find no ad and report AdRequest.ERROR_CODE_NO_FILL. */
    public static boolean noFill;

    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = !noFill;
        if (listener == null) {
            return;
        }
        if (loaded) {
            listener.onAdLoaded();
        } else {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
