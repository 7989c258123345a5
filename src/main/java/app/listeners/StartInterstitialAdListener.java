/*
 * Handles Facebook interstitial events for StartActivity, logging each under activity.tag.
 * Dismissal moves the user on to EditProfile_Activity and then starts loading the next ad on
 * activity.interstitialAd, which must be non-null by then.
 */
package app.listeners;

import android.content.Intent;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.ixlefen.randomcall.freetalk.EditProfile_Activity;
import com.ixlefen.randomcall.freetalk.StartActivity;

public class StartInterstitialAdListener implements InterstitialAdListener {

    public final StartActivity activity;

    public StartInterstitialAdListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Log.e(activity.tag, "Interstitial ad displayed.");
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        Log.e(activity.tag, "Interstitial ad dismissed.");
        Intent intent = new Intent(activity, EditProfile_Activity.class);
        activity.startActivity(intent);
        // StartActivity is not finished here, so it stays below EditProfile_Activity and its ad
        // object stays alive. Loading again lets it be shown once more when the user returns.
        activity.interstitialAd.loadAd();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e(activity.tag, "Interstitial ad failed to load: " + adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d(activity.tag, "Interstitial ad is loaded and ready to be displayed!");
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
