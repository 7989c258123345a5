/*
 * Reacts to Facebook interstitial events for Age_Activity. Each callback logs under activity.tag.
 * Only dismissal does more: it opens VideoCallActivity and then asks activity.interstitialAd to
 * load again, so that field must be non-null by the time the ad closes.
 */
package app.listeners;

import android.content.Intent;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.ixlefen.randomcall.freetalk.Age_Activity;
import com.ixlefen.randomcall.freetalk.VideoCallActivity;

public class AgeInterstitialAdListener implements InterstitialAdListener {

    public final Age_Activity activity;

    public AgeInterstitialAdListener(Age_Activity activity) {

        this.activity = activity;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d(activity.tag, "Interstitial ad is loaded and ready to be displayed!");
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e(activity.tag, "Interstitial ad failed to load: " + adError.getErrorMessage());
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Log.e(activity.tag, "Interstitial ad displayed.");
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        Log.e(activity.tag, "Interstitial ad dismissed.");
        Intent intent = new Intent(activity, VideoCallActivity.class);
        activity.startActivity(intent);
        // The load starts after the next screen is launched, so the same ad object can be shown
        // again later. Age_Activity is not finished here, so it stays behind the new screen and
        // keeps its ad.
        activity.interstitialAd.loadAd();
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d(activity.tag, "Interstitial ad clicked!");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d(activity.tag, "Interstitial ad impression logged!");
    }
}
