/*
 * Handles Facebook interstitial events for EditProfile_Activity, logging each under the static
 * EditProfile_Activity.TAG. On dismissal it does three things in order: it saves the entered first
 * name, opens Gender_Activity and reloads activity.interstitialAd.
 */
package app.listeners;

import android.content.Intent;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.ixlefen.randomcall.freetalk.Constant;
import com.ixlefen.randomcall.freetalk.EditProfile_Activity;
import com.ixlefen.randomcall.freetalk.Gender_Activity;

public class EditProfileInterstitialAdListener implements InterstitialAdListener {

    public final EditProfile_Activity activity;

    public EditProfileInterstitialAdListener(EditProfile_Activity activity) {

        this.activity = activity;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d(EditProfile_Activity.TAG, "Interstitial ad is loaded and ready to be displayed!");
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e(EditProfile_Activity.TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Log.e(EditProfile_Activity.TAG, "Interstitial ad displayed.");
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        Log.e(EditProfile_Activity.TAG, "Interstitial ad dismissed.");
        // The name is read from firstNameEdit only when the ad closes, and it is trimmed first.
        // Surrounding spaces are dropped, and a field of only spaces is saved as an empty string.
        Constant.saveUserName(activity, activity.firstNameEdit.getText().toString().trim());
        Intent intent = new Intent(activity, Gender_Activity.class);
        activity.startActivity(intent);
        // The reload comes after the save and the navigation, so the activity's ad object can be
        // shown again later.
        activity.interstitialAd.loadAd();
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d(EditProfile_Activity.TAG, "Interstitial ad clicked!");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d(EditProfile_Activity.TAG, "Interstitial ad impression logged!");
    }
}
