/*
 * Age selection screen that carries a Facebook interstitial and a 50-dp-high Facebook banner, and
 * sends the user onward from its done button. onCreate creates both ads and starts loading them,
 * gives the interstitial a listener built around this activity, and places the banner in the
 * banner_container layout. A done tap shows the interstitial behind a loading dialog when it has
 * finished loading, and otherwise opens VideoCallActivity directly. onDestroy releases both ads.
 */
package com.ixlefen.randomcall.freetalk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.listeners.AgeInterstitialAdListener;

import androidx.appcompat.app.AppCompatActivity;


import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class Age_Activity extends AppCompatActivity {

    public Button doneButton;
    public String tag = Age_Activity.class.getSimpleName();
    /**
     * Assigned in onCreate together with bannerAd; both are read again by the done handler and by
     * onDestroy.
     */
    public InterstitialAd interstitialAd;
    public AdView bannerAd;


    @Override
    public void onDestroy() {
        // Both ads are released before the superclass teardown runs.
        interstitialAd.destroy();
        bannerAd.destroy();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_age_);

        interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));

        InterstitialAdListener interstitialAdListener = new AgeInterstitialAdListener(this);

        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());


        bannerAd = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(bannerAd);

        // Request an ad
        bannerAd.loadAd();

        doneButton = findViewById(R.id.done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a fully loaded interstitial is shown; while it is still loading, or if
                // loading failed, the tap skips the ad and navigates at once.
                if (interstitialAd.isAdLoaded()) {

                    Constant.showLoadingDialog(Age_Activity.this);

                    // The show runs 3000 ms after the click, posted on the current (main) thread's
                    // looper. The loading dialog shows at click time and is dismissed right after show.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            interstitialAd.show();
                            Constant.dismissLoadingDialog();
                        }
                    }, 3000);

                } else {
                    Intent intent = new Intent(Age_Activity.this, VideoCallActivity.class);
                    startActivity(intent);
                }


            }

        });

    }


}
