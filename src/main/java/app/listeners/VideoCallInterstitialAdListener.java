/*
 * Handles Facebook interstitial events for VideoCallActivity, logging each under activity.tag.
 * Dismissal hands control to the static VideoCallActivity.callConnect with this activity, then
 * reloads activity.interstitialAd.
 */
package app.listeners;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.ixlefen.randomcall.freetalk.VideoCallActivity;

public class VideoCallInterstitialAdListener implements InterstitialAdListener {

    public final VideoCallActivity activity;

    public VideoCallInterstitialAdListener(VideoCallActivity activity) {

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
        // Unlike the other interstitial listeners, this one starts no new screen. The connect step
        // runs after the ad closes and before the next load is requested.
        VideoCallActivity.callConnect(activity);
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
