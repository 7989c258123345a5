/*
 * Lets the user pick a gender by swapping pairs of overlaid selected and unselected images, and
 * starts loading three ads: an Audience Network interstitial, an Audience Network banner and an
 * AdMob banner. All views and ads are created in onCreate, and onDestroy destroys all three ad
 * objects, so it relies on onCreate having run to the end. The submit button checks the
 * interstitial. If it is loaded, a loading dialog appears and the ad shows three seconds later. If
 * it is not, Age_Activity starts at once. In this file the chosen gender exists only as which
 * images are visible.
 */
package com.ixlefen.randomcall.freetalk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;


import app.listeners.InterstitialListener;

import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Gender_Activity extends AppCompatActivity {


    public RelativeLayout maleLayout, femaleLayout;
    /**
     * After a tap exactly one image of each pair is VISIBLE. Before any tap, the layout file
     * decides which images show.
     */
    public ImageView manImageUnSelect, manImageSelect;
    public ImageView womanImageSelect, womanImageUnSelect;
    public Button submitBtn;

    /* AdMob banner */
    public AdView adView;

    /* Facebook banner */
    public com.facebook.ads.AdView fbBannerView;
    /**
     * Loaded in onCreate with an InterstitialListener attached. Submit asks isAdLoaded on it to
     * choose between showing the ad and opening Age_Activity.
     */
    public InterstitialAd interstitialAd;
    public String className = Gender_Activity.class.getSimpleName();



    @Override
    public void onDestroy() {
        // All three ad objects were created in onCreate and are released here before the activity
        // itself is torn down.
        fbBannerView.destroy();
        interstitialAd.destroy();
        adView.destroy();
        super.onDestroy();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gender_);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Loading starts as the screen is built, so isAdLoaded may already be true by the time the
        // user taps submit. If it is not, submit skips the ad entirely.
        interstitialAd = new InterstitialAd(Gender_Activity.this, getString(R.string.fb_interstitial));


        // The listener is given this activity, so it can act on the activity when the interstitial
        // raises its events.
        InterstitialListener interstitialAdListener = new InterstitialListener(Gender_Activity.this);

        // loading of the ad
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
        fbBannerView = new com.facebook.ads.AdView(this, getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_90);
        // banner_container must be a LinearLayout in activity_gender_.
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // The banner is added to the container before loadAd is called, so it has a place on
        // screen once it loads.
        adContainer.addView(fbBannerView);
        fbBannerView.loadAd();

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Start ad request.
        adView.loadAd(adRequest);

        maleLayout = findViewById(R.id.male_layout);
        femaleLayout = findViewById(R.id.female_layout);

        manImageUnSelect = findViewById(R.id.man_unselect);
        manImageSelect = findViewById(R.id.man_select);

        womanImageUnSelect = findViewById(R.id.woman_unselect);
        womanImageSelect = findViewById(R.id.woman_select);



        submitBtn = findViewById(R.id.txtSubmit);

        maleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Selecting male shows the selected man image and resets the woman pair to
                // unselected, so at most one gender looks selected. The female handler mirrors
                // this exactly.
                manImageUnSelect.setVisibility(View.GONE);
                manImageSelect.setVisibility(View.VISIBLE);

                womanImageUnSelect.setVisibility(View.VISIBLE);
                womanImageSelect.setVisibility(View.GONE);

            }
        });

        femaleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                womanImageUnSelect.setVisibility(View.GONE);
                womanImageSelect.setVisibility(View.VISIBLE);

                manImageUnSelect.setVisibility(View.VISIBLE);
                manImageSelect.setVisibility(View.GONE);
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // When the ad is loaded, this method starts no activity. When it is not loaded,
                // Age_Activity is started directly.
                if (interstitialAd.isAdLoaded()) {
                    Constant.showLoadingDialog(Gender_Activity.this);

                    // The Handler is bound to the main thread, so show() runs on the UI thread
                    // 3000 ms later. The loading dialog shows before the delay and is dismissed right after show();
                    // keep that order.
                    final Handler handler = new Handler();

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            interstitialAd.show();
                            Constant.dismissLoadingDialog();
                        }
                    }, 3000);
                }else {

                    Intent intent = new Intent(Gender_Activity.this, Age_Activity.class);
                    startActivity(intent);

                }



            }
        });

    }

    public void openPicker(View view) {
    }




}
