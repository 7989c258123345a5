// Stand-in for the Audience Network SDK: a native ad that loads a placeholder ad.
package com.facebook.ads;

import android.content.Context;

import ads.PlaceholderAds;

public class NativeAdBase implements Ad {

    public final Context context;

    public NativeAdBase(Context context, String placementId) {
        this.context = context;
    }

    public NativeLoadAdConfig buildLoadAdConfig() {
        return new NativeLoadAdConfig();
    }

    public void loadAd(NativeLoadAdConfig config) {
        NativeAdListener listener = config.listener;
        PlaceholderAds.load(context, () -> {
            listener.onMediaDownloaded(this);
            listener.onAdLoaded(this);
        }, () -> listener.onError(this, new AdError("No network connection")));
    }

    // The placeholder native ad keeps nothing once its load has answered.
    public void destroy() {
    }

    // Its own builder: withAdListener and build both give the config.
    public static class NativeLoadAdConfig {

        public NativeAdListener listener;

        public NativeLoadAdConfig withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return this;
        }
    }
}
