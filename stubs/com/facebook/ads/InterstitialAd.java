// Stand-in for Facebook Audience Network's InterstitialAd: no ad service is reached. A load fills
// with a blank ad at once; show() plays it out at once (displayed, then dismissed).
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    /** Set by tests only: loads then find no ad and report an error. */
    public static boolean noFill;

    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = !noFill;
        if (listener == null) {
            return;
        }
        if (loaded) {
            listener.onAdLoaded(this);
        } else {
            listener.onError(this, new AdError());
        }
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        if (listener != null) {
            listener.onInterstitialDisplayed(this);
            listener.onInterstitialDismissed(this);
        }
        return true;
    }
}
