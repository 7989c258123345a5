/*
 * Shows a Facebook native ad in StartActivity once it loads. onAdLoaded renders activity.nativeAd
 * into the layout's native_ad_container, and the other events only log.
 */
package app.listeners;

import android.util.Log;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.ixlefen.randomcall.freetalk.R;
import com.ixlefen.randomcall.freetalk.StartActivity;

public class StartNativeAdListener implements NativeAdListener {

    public final StartActivity activity;

    public StartNativeAdListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        Log.e(activity.tag, "Native ad finished downloading all assets.");
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e(activity.tag, "Native ad failed to load: " + adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The container is looked up on each load. StartActivity's content view must contain
        // R.id.native_ad_container by then, or findViewById returns null and addView fails.
        LinearLayout adView = activity.findViewById(R.id.native_ad_container);
        // The view is rendered from activity.nativeAd, not from the ad argument, with the
        // fixed-height HEIGHT_300 template. Each onAdLoaded call appends one more view.
        adView.addView(
                NativeAdView.render(activity, activity.nativeAd, NativeAdView.Type.HEIGHT_300));

        Log.d(activity.tag, "Native ad is loaded and ready to be displayed!");
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d(activity.tag, "Native ad clicked!");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d(activity.tag, "Native ad impression logged!");
    }
}
