/*
 * Handles the callbacks of the interstitial ad shown from Gender_Activity. A load failure is
 * logged at error level under the activity's className, and a dismissal drives navigation. The
 * loaded, displayed, click and impression callbacks do nothing.
 */
package app.listeners;

import android.content.Intent;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.ixlefen.randomcall.freetalk.Age_Activity;
import com.ixlefen.randomcall.freetalk.Gender_Activity;

public class InterstitialListener implements InterstitialAdListener {

    public final Gender_Activity activity;

    public InterstitialListener(Gender_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e(activity.className, "Interstitial ad failed to load: " + adError.getErrorMessage());
    }

    /**
     * Age_Activity opens once the ad is dismissed; the interstitial then loads again.
     */
    @Override
    public void onInterstitialDismissed(Ad ad) {
        // The next screen opens before the reload starts, so navigation does not wait for a new
        // ad.
        activity.startActivity(new Intent(activity, Age_Activity.class));
        activity.interstitialAd.loadAd();
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
