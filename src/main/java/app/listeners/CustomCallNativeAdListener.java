/*
 * Shows a Facebook native ad in CustomCall_Activity once it loads. onAdLoaded renders
 * activity.nativeAd into the layout's native_ad_container, and every other event only logs.
 */
package app.listeners;

import android.util.Log;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.ixlefen.randomcall.freetalk.CustomCall_Activity;
import com.ixlefen.randomcall.freetalk.R;

public class CustomCallNativeAdListener implements NativeAdListener {

    public final CustomCall_Activity activity;

    public CustomCallNativeAdListener(CustomCall_Activity activity) {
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
        // The container is looked up on each load. The content view holding
        // R.id.native_ad_container must already be set, or findViewById returns null and the next
        // line fails.
        LinearLayout adView = activity.findViewById(R.id.native_ad_container);
        // The view is rendered from activity.nativeAd, not from the ad argument, using the
        // fixed-height HEIGHT_300 template. addView appends, so each onAdLoaded call adds one more
        // view to the container.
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
