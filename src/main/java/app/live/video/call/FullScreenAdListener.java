/*
 * Listens to the interstitial ad on the call screen. Most callbacks only write a debug log under
 * the activity's className, except a load failure, which is logged at error level, and the
 * dismissal, which ends the call.
 */
package app.live.video.call;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.ixlefen.randomcall.freetalk.LiveVideoCallActivity;

public class FullScreenAdListener implements InterstitialAdListener {
    public final LiveVideoCallActivity activity;

    public FullScreenAdListener(LiveVideoCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e(activity.className, "Interstitial ad failed to load: " + adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d(activity.className, "Interstitial ad is loaded and ready to be displayed!");
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d(activity.className, "Interstitial ad clicked!");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d(activity.className, "Interstitial ad impression logged!");
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Log.d(activity.className, "Interstitial ad displayed.");
    }

    /** The ad is shown on back press: its dismissal ends the call. */
    @Override
    public void onInterstitialDismissed(Ad ad) {
        Log.d(activity.className, "Interstitial ad dismissed.");
        // Records that this side ended the call. It is set before hangup runs, so the flag is
        // already in place during hangup.
        activity.isDisconnectedByUser = true;
        activity.hangup();
    }
}
