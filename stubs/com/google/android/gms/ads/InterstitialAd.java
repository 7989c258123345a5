// Stand-in for the AdMob SDK: an interstitial with a placeholder ad, closed as soon as shown.
package com.google.android.gms.ads;

import android.content.Context;

import ads.PlaceholderAds;

public class InterstitialAd {

    public final Context context;
    public AdListener listener;
    public boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
    }

    // The answer is posted, so a listener set right after loadAd still receives it. 2 = network error.
    public void loadAd(AdRequest adRequest) {
        PlaceholderAds.load(context, () -> {
            loaded = true;
            listener.onAdLoaded();
        }, () -> listener.onAdFailedToLoad(2));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        listener.onAdOpened();
        listener.onAdClosed();
    }
}
