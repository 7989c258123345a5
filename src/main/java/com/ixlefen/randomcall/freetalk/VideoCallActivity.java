/*
 * Shows the video-call home screen with the stored user name and a settings shortcut. During
 * creation it also loads an interstitial ad, makes static d_2 calls, may open an install-referrer
 * connection, registers the user with the API and fills Constant.emojiList from the emojis asset
 * folder. Btn15 either shows the loaded ad behind a three-second loading dialog or calls connect
 * directly. connect opens LiveVideoCallActivity once camera and audio are granted; otherwise it
 * asks for them through EasyPermissions with request code 111. onRequestPermissionsResult forwards
 * the results to EasyPermissions, which calls connect again through @AfterPermissionGranted(111)
 * once the request is fully granted.
 */
package com.ixlefen.randomcall.freetalk;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import c.c.b.d.b0.d_2;
import common.freetalk.app.components.VideoCallIronSourceListener;
import app.live.video.call.api.ApiClient;
import app.live.video.call.api.ApiService;
import app.listeners.ReferrerListener;
import app.listeners.RegisterResponseHandler;
import app.listeners.VideoCallInterstitialAdListener;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.android.installreferrer.api.InstallReferrerClient;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.helper.PermissionHelper;

import java.util.ArrayList;

public class VideoCallActivity extends AppCompatActivity {

    public InterstitialAd interstitialAd;

    public TextView displayNameView;
    public ImageView settingsButton;

    public String tag;

    // Static entry point to connect() for the given activity.
    public static void callConnect(VideoCallActivity activity) {
        // This gives code outside the class a way to reach the private connect method.
        activity.connect();
    }

    public void Btn15(View view) {


        // When the ad is ready, it is shown 3000 ms later behind a loading dialog, and this path
        // never calls connect itself.
        if (this.interstitialAd.isAdLoaded()) {
            Constant.showLoadingDialog(VideoCallActivity.this);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    interstitialAd.show();
                    Constant.dismissLoadingDialog();
                }
            }, 3000);

        } else {
            connect();
        }

    }


    @Override
    public void onDestroy() {
        // The ad is created in onCreate, so this relies on onCreate having run that far.
        interstitialAd.destroy();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_call);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        this.interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));
        InterstitialAdListener interstitialAdListener = new VideoCallInterstitialAdListener(this);
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());


        d_2.t0(this, getString(R.string.Ironsource));
        d_2.J1(this);
        d_2.x1(this, true);
        d_2.F0(getString(R.string.Ironsource));
        d_2.S0();
        d_2.t1(new VideoCallIronSourceListener(this));

        displayNameView = findViewById(R.id.txtDisplayName);

        String displayName = Constant.getUserName(VideoCallActivity.this);
        displayNameView.setText(displayName);

        settingsButton = findViewById(R.id.setting);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoCallActivity.this, Settings_Activity.class);
                startActivity(intent);
            }
        });

        // isAdFree is the inverse of Constant.isAdsEnabled, so the referrer connection starts only
        // when prompts are enabled and ads are enabled.
        boolean isAdFree = !Constant.isAdsEnabled(VideoCallActivity.this);
        if (Constant.isPromptEnabled(VideoCallActivity.this) && !isAdFree) {
            InstallReferrerClient.newBuilder(this).build()
                    .startConnection(new ReferrerListener(this));
        }

        // The call is enqueued, so onCreate continues without waiting, and RegisterResponseHandler
        // receives the response later with this activity.
        ApiClient.getClient()
                .create(ApiService.class).registerUser(Constant.getUserName(VideoCallActivity.this), Constant.getDeviceId())
                .enqueue(new RegisterResponseHandler(this));


        // The return value is ignored; the call is made only for its effect on the stored state.
        Constant.isFirstTime(VideoCallActivity.this);

        // Each creation replaces Constant.emojiList with a fresh list of the file names under
        // assets/emojis. If listing throws, emojiList is not replaced and the stack trace is
        // printed.
        try {
            String[] emoji_array = getAssets().list("emojis");
            Constant.emojiList = new ArrayList<>();
            for (int i = 0; i < emoji_array.length; i++) {
                Constant.emojiList.add(emoji_array[i]);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions needs the results forwarded here to run the method annotated
        // @AfterPermissionGranted(111) once every permission requested under code 111 has been
        // granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @AfterPermissionGranted(111)
    private void connect() {


        String[] mAppPermissions = {

                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,

        };
        // When both permissions are held, the live call screen opens right away.
        if (EasyPermissions.hasPermissions(this, mAppPermissions)) {
            startActivity(new Intent(VideoCallActivity.this, LiveVideoCallActivity.class));
        } else {

            PermissionHelper easyPermissionRequest = PermissionHelper.newInstance(this);

            // The system's OK and Cancel strings are used as the positive and negative button
            // labels of the rationale dialog, and "Need some permissions" is its message.
            String rationale = easyPermissionRequest.getContext().getString(android.R.string.ok);
            String options = easyPermissionRequest.getContext().getString(android.R.string.cancel);

            String[] perms = mAppPermissions.clone();

            boolean hasAllPermissions = EasyPermissions.hasPermissions(easyPermissionRequest.getContext(), perms.clone());
            if (hasAllPermissions) {
                // Already granted: report every permission as granted to the callbacks
                Object host = easyPermissionRequest.getHost();
                String[] requestPermissions = perms.clone();

                int[] grantResults = new int[requestPermissions.length];
                for (int i = 0; i < requestPermissions.length; i++) {
                    grantResults[i] = PackageManager.PERMISSION_GRANTED;
                }

                EasyPermissions.onRequestPermissionsResult(111, requestPermissions, grantResults, host);
            } else {
                String[] requestPermissions = perms.clone();

                boolean shouldShowRationale;
                shouldShowRationale = false;
                // The loop stops at the first permission that needs a rationale, so the flag is
                // true if any permission needs one. For example, if camera needs a rationale, the
                // loop ends before audio is checked.
                for (String perm : requestPermissions) {
                    shouldShowRationale = easyPermissionRequest.shouldShowRequestPermissionRationale(perm);
                    if (shouldShowRationale) {
                        break;
                    }
                }


                // Both paths use request code 111, so a full grant runs connect again through the
                // annotation, and that time it opens the call screen.
                if (shouldShowRationale) {
                    easyPermissionRequest.showRequestPermissionRationale("Need some permissions", rationale, options, -1, 111, requestPermissions);
                } else {
                    easyPermissionRequest.directRequestPermissions(111, requestPermissions);
                }

                return;
            }
        }
    }
}
