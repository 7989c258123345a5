// Stand-in for the Audience Network SDK: a banner that shows the text "Ad" once a placeholder ad has loaded.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

import ads.PlaceholderAds;

public class AdView extends TextView implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
        PlaceholderAds.load(getContext(), () -> setText("Ad"), () -> { });
    }

    // The placeholder banner holds nothing beyond its own view.
    public void destroy() {
    }
}
