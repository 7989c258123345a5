/*
 * Handles Facebook interstitial events for CustomCall_Activity, logging each under activity.tag.
 * Dismissal is the one event that acts: it opens LiveVideoCallActivity and then reloads
 * activity.facebookInterstitialAd, which must not be null at that point.
 */
package app.listeners;

import android.content.Intent;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.ixlefen.randomcall.freetalk.CustomCall_Activity;
import com.ixlefen.randomcall.freetalk.LiveVideoCallActivity;

public class CustomCallInterstitialAdListener implements InterstitialAdListener {

    public final CustomCall_Activity activity;

    public CustomCallInterstitialAdListener(CustomCall_Activity activity) {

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
        Intent intent = new Intent(activity, LiveVideoCallActivity.class);
        activity.startActivity(intent);
        // Unlike the AdMob path in CustomCallAdListener, this load has no loaded or null check.
        // Every dismissal makes exactly one new request after the next screen has been started.
        activity.facebookInterstitialAd.loadAd();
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
