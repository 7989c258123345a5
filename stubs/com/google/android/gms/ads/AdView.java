// Stand-in for the AdMob SDK: a banner (also inflated from layouts) showing "Ad" once a placeholder ad loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import ads.PlaceholderAds;

public class AdView extends TextView {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Size and unit id matter only to a real ad service.
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
        PlaceholderAds.load(getContext(), () -> setText("Ad"), () -> { });
    }

    public void destroy() {
    }

    public void pause() {
    }

    public void resume() {
    }
}
