// Stand-in for the Audience Network SDK: an interstitial with a placeholder ad, dismissed as soon as shown.
package com.facebook.ads;

import android.content.Context;

import ads.PlaceholderAds;

public class InterstitialAd implements Ad {

    public final Context context;
    public InterstitialAdListener listener;
    public boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
    }

    public InterstitialLoadAdConfig buildLoadAdConfig() {
        return new InterstitialLoadAdConfig();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        loadAd();
    }

    // Loads again with the last listener.
    public void loadAd() {
        PlaceholderAds.load(context, () -> {
            if (listener == null) return;
            loaded = true;
            listener.onAdLoaded(this);
        }, () -> {
            if (listener != null) listener.onError(this, new AdError("No network connection"));
        });
    }

    // Drops the listener and the loaded ad: a destroyed ad answers no load and shows nothing.
    public void destroy() {
        listener = null;
        loaded = false;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        listener.onInterstitialDisplayed(this);
        listener.onInterstitialDismissed(this);
    }

    // Its own builder: withAdListener and build both give the config.
    public static class InterstitialLoadAdConfig {

        public InterstitialAdListener listener;

        public InterstitialLoadAdConfig withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return this;
        }
    }
}
