/*
 * Call menu screen that loads three ads and routes each call button either to an ad or straight to
 * LiveVideoCallActivity. onCreate switches the window to full screen and starts loading a Facebook
 * native ad, an AdMob interstitial and a Facebook interstitial, each with a listener built around
 * this activity. It then shows the user name returned by Constant.getUserName. The live and random
 * call buttons share the Facebook interstitial, and the fun call button uses the AdMob one; a
 * button whose ad is not loaded opens LiveVideoCallActivity instead. The settings icon opens
 * Settings_Activity, and back finishes this screen.
 */
package com.ixlefen.randomcall.freetalk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.listeners.CustomCallAdListener;
import app.listeners.CustomCallInterstitialAdListener;
import app.listeners.CustomCallNativeAdListener;

import androidx.appcompat.app.AppCompatActivity;


import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdRequest;

public class CustomCall_Activity extends AppCompatActivity {

    public Button liveCallButton, randomCallButton, funCallButton;
    public ImageView settingImage;
    public TextView displayNameText;
    public String tag = CustomCall_Activity.class.getSimpleName();
    public NativeAd nativeAd;
    /**
     * Written fully qualified because the simple name InterstitialAd already refers to the
     * Facebook class imported above.
     */
    public com.google.android.gms.ads.InterstitialAd adMobInterstitialAd;
    public InterstitialAd facebookInterstitialAd;


    @Override
    public void onBackPressed() {
        // Back simply finishes this activity through the superclass finish.
        super.finish();
    }


    @Override
    public void onDestroy() {
        // Releases the Facebook native and interstitial ads created in onCreate before the
        // superclass teardown.
        nativeAd.destroy();
        facebookInterstitialAd.destroy();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_call_);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        nativeAd = new NativeAd(this, getString(R.string.fb_native));

        NativeAdListener nativeAdListener = new CustomCallNativeAdListener(this);

        // The native ad is only loaded here; whatever happens on its callbacks is up to
        // CustomCallNativeAdListener.
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());

        adMobInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        adMobInterstitialAd.setAdUnitId(getString(R.string.admob_fullscreen));

        // A default AdMob request with no extra options; the listener is attached right after
        // loadAd is called.
        AdRequest adRequest = new AdRequest.Builder().build();
        adMobInterstitialAd.loadAd(adRequest);
        adMobInterstitialAd.setAdListener(new CustomCallAdListener(this));

        facebookInterstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));
        InterstitialAdListener interstitialAdListener = new CustomCallInterstitialAdListener(this);
        facebookInterstitialAd.loadAd(
                facebookInterstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());

        liveCallButton = findViewById(R.id.live_call);
        randomCallButton = findViewById(R.id.random_call);
        funCallButton = findViewById(R.id.fun_call);
        settingImage = findViewById(R.id.setting);

        displayNameText = findViewById(R.id.txtDisplayName);
        // The name is read once, at creation, so a change made in Settings_Activity shows here
        // only after this activity is created again.
        final String displayName = Constant.getUserName(CustomCall_Activity.this);
        displayNameText.setText(displayName);

        settingImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CustomCall_Activity.this, Settings_Activity.class);
                startActivity(intent);
            }
        });


        liveCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loaded state is checked at tap time, so a tap made before the Facebook
                // interstitial finishes loading goes straight to the call screen.
                if (facebookInterstitialAd.isAdLoaded()) {

                    Constant.showLoadingDialog(CustomCall_Activity.this);

                    // The loading dialog shows at click time and show follows 3000 ms later on this thread's
                    // looper. This handler starts no activity in that branch.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            facebookInterstitialAd.show();
                            Constant.dismissLoadingDialog();
                        }
                    }, 3000);

                } else {
                    Intent intent = new Intent(CustomCall_Activity.this, LiveVideoCallActivity.class);
                    startActivity(intent);
                }


            }
        });

        // Same flow as the live call button: the same Facebook interstitial, the same 3000 ms
        // delay and the same fallback to LiveVideoCallActivity.
        randomCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (facebookInterstitialAd.isAdLoaded()) {

                    Constant.showLoadingDialog(CustomCall_Activity.this);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            facebookInterstitialAd.show();
                            Constant.dismissLoadingDialog();
                        }
                    }, 3000);

                } else {
                    Intent intent = new Intent(CustomCall_Activity.this, LiveVideoCallActivity.class);
                    startActivity(intent);
                }
            }
        });

        funCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The fun call button uses the AdMob interstitial instead. It is shown at once,
                // with no 3000 ms delay and no loading dialog.
                if (adMobInterstitialAd != null && adMobInterstitialAd.isLoaded()) {
                    // Showing the ad starts no activity here; the fallback below runs only when
                    // the AdMob ad is missing or not yet loaded.
                    adMobInterstitialAd.show();
                } else {
                    Intent intent = new Intent(CustomCall_Activity.this, LiveVideoCallActivity.class);
                    startActivity(intent);
                }
            }
        });

    }


}
