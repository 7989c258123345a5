/*
 * Handles AdMob interstitial callbacks for CustomCall_Activity. Closing the ad opens
 * LiveVideoCallActivity and then requests a fresh ad. The other callbacks do nothing beyond the
 * base class.
 */
package app.listeners;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.ixlefen.randomcall.freetalk.CustomCall_Activity;
import com.ixlefen.randomcall.freetalk.LiveVideoCallActivity;

public class CustomCallAdListener extends AdListener {

    public final CustomCall_Activity activity;

    public CustomCallAdListener(CustomCall_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {

        Intent intent = new Intent(activity, LiveVideoCallActivity.class);
        activity.startActivity(intent);

        // The null check covers an activity that never created the AdMob ad. The isLoaded check
        // skips a new request while a ready ad is still held.
        if (activity.adMobInterstitialAd != null) {
            if (!activity.adMobInterstitialAd.isLoaded()) {
                activity.adMobInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        }
    }

    @Override
    public void onAdFailedToLoad(int i) {
        super.onAdFailedToLoad(i);
    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdOpened() {
    }
}
