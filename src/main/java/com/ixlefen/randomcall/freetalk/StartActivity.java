/*
 * Runs the launch screen: on creation it starts loading a full-screen ad and a native ad, shows a
 * non-cancelable terms dialog when Constant.isFirstTime returns true, makes a series of static d_2
 * calls and asks for camera, microphone and storage permissions. The start button checks
 * connectivity and then does one of three things: shows a no-internet dialog, shows the loaded
 * interstitial behind a three-second loading dialog, or opens the profile editor directly.
 * checkAndRequestPermissions and onRequestPermissionsResult are tied together by request code 186,
 * which each declares separately. Both ads are created in onCreate and destroyed in onDestroy, so
 * onDestroy relies on onCreate having reached the ad setup.
 */
package com.ixlefen.randomcall.freetalk;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.listeners.DialogDismissClickListener;
import app.listeners.StartInterstitialAdListener;
import app.listeners.StartNativeAdListener;
import app.listeners.TermsAcceptClickListener;

import c.c.b.d.b0.d_2;
import common.freetalk.app.components.InternetUtils;
import common.freetalk.app.components.NoInternetClickListener;
import common.freetalk.app.components.PermissionDeniedClickListener;
import common.freetalk.app.components.StartIronSourceListener;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StartActivity extends AppCompatActivity {

    public String tag = StartActivity.class.getSimpleName();
    public Button startButton;

    /**
     * Created in onCreate and read by the start button's handler to choose between showing the ad
     * and opening EditProfile_Activity directly.
     */
    public InterstitialAd interstitialAd;
    /**
     * Loaded in onCreate and released in onDestroy; no other method in this class reads it.
     */
    public NativeAd nativeAd;


    // Static entry point to the permission check of the given activity.
    public static boolean requestPermissions(StartActivity startActivity) {
        // Returns true only when all four permissions are already held; otherwise it starts a
        // request and returns false, and the user's answer arrives later in
        // onRequestPermissionsResult.
        return startActivity.checkAndRequestPermissions();
    }

    @Override
    public void onBackPressed() {

        // Back does not close the screen by default: it opens a confirmation dialog instead, and
        // the activity closes only through that dialog's exit button.
        final Dialog dialog = new Dialog(StartActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.exit_dialog);
        dialog.setCancelable(true);
        // A transparent window background means only the layout's own drawn shapes are visible
        // around the content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button btn_exit = dialog.findViewById(R.id.btn_exit);
        btn_exit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // finishAffinity also closes the activities below this one in the task that share
                // its affinity, so exit leaves the app instead of returning to an earlier screen.
                finish();
                finishAffinity();
                dialog.dismiss();
            }
        });

        // The home view only dismisses the dialog and leaves the activity open.
        dialog.findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        startButton = findViewById(R.id.btn_get_started);


        // Loading starts at creation so that isAdLoaded may already be true when the start button
        // is pressed; if loading has not finished by then, the button skips the ad.
        this.interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));
        InterstitialAdListener interstitialAdListener = new StartInterstitialAdListener(this);
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());

        this.nativeAd = new NativeAd(this, getString(R.string.fb_native));
        NativeAdListener nativeAdListener = new StartNativeAdListener(this);
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());



        // The dialog is non-cancelable, so neither back nor an outside tap closes it, and only the
        // handlers set on its buttons can act on it.
        if (Constant.isFirstTime(this)) {

            String terms_condition = getResources().getString(R.string.privacy_policy);

            Dialog dialog = new Dialog(StartActivity.this, R.style.AdsDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.privacy_dialog_layout);
            dialog.setCancelable(false);
            dialog.show();
            // The dialog is sized to fill the whole screen after it has been shown.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);


            CheckBox checkBox1 = dialog.findViewById(R.id.checkBox1);
            CheckBox checkBox2 = dialog.findViewById(R.id.checkBox2);
            TextView text_title = dialog.findViewById(R.id.txtTileDialog);
            TextView text_msg = dialog.findViewById(R.id.txtMessageDialog);
            Button btn_cancel = dialog.findViewById(R.id.btnNegative);
            Button btn_accept = dialog.findViewById(R.id.btnPositive);
            LinearLayout nativeAdViewFb = dialog.findViewById(R.id.linearAdsBanner);


            // With the cancel button hidden, Accept is the only visible way out of this
            // non-cancelable dialog.
            btn_cancel.setVisibility(View.GONE);
            text_title.setText("Term & Condition");
            text_msg.setText(terms_condition);
            btn_accept.setText("Accept");
            btn_cancel.setText("No");


            // Both checkboxes and the dialog go to the accept listener, which is the only handler
            // that receives the checkboxes.
            btn_accept.setOnClickListener(new TermsAcceptClickListener(this, checkBox1, checkBox2, dialog));

            btn_cancel.setOnClickListener(new DialogDismissClickListener(this, dialog));

        }

        // These calls run on every creation, whether or not the terms dialog is showing, and they
        // run before the permission request below.
        d_2.t0(this, getString(R.string.Ironsource));
        d_2.J1(this);
        d_2.x1(this, true);
        d_2.F0(getString(R.string.Ironsource));
        d_2.S0();
        d_2.t1(new StartIronSourceListener(this));

        //Asking Permissions on Startup
        checkAndRequestPermissions();

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The InternetUtils instance wraps this activity: its context supplies the
                // connectivity service and hosts the dialog, and the instance is then passed to
                // the no-internet listener.
                InternetUtils utils = new InternetUtils(StartActivity.this);
                ConnectivityManager cm =
                        (ConnectivityManager) utils.context.getSystemService(Context.CONNECTIVITY_SERVICE);

                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                // A null active network counts as disconnected, and a network that is still
                // connecting counts as connected.
                boolean isConnected = activeNetwork != null &&
                        activeNetwork.isConnectedOrConnecting();
                // When disconnected, only the dismissible no-internet dialog is shown; the
                // isConnected check below is then false, so no ad is shown and no navigation
                // happens.
                if (!isConnected) {
                    Dialog dialog = new Dialog(utils.context, R.style.df_dialog);
                    dialog.setContentView(R.layout.dialog_no_internet);
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);

                    View btnPositive = dialog.findViewById(R.id.btnSpinAndWinRedeem);
                    btnPositive.setOnClickListener(new NoInternetClickListener(utils, dialog));
                    dialog.show();
                }


                if (isConnected) {

                    // When an ad is ready, a loading dialog is shown and the interstitial appears
                    // 3000 ms later, after which the loading dialog is dismissed; this branch
                    // never opens EditProfile_Activity itself.
                    if (interstitialAd.isAdLoaded()) {
                        Constant.showLoadingDialog(StartActivity.this);
                        // Handler() binds to the looper of the thread running onClick, which is
                        // the UI thread, so show() and the dismissal also run there.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                interstitialAd.show();
                                Constant.dismissLoadingDialog();
                            }
                        }, 3000);

                    } else {
                        // When no ad is ready, the app goes straight to the profile screen.
                        Intent intent = new Intent(StartActivity.this, EditProfile_Activity.class);
                        startActivity(intent);
                    }
                }

            }
        });


    }

    @Override
    public void onDestroy() {
        // Both ads are released here because onCreate created them.
        interstitialAd.destroy();
        nativeAd.destroy();
        super.onDestroy();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This code must match the 186 declared in checkAndRequestPermissions; a result carrying
        // any other code skips all the handling below.
        final int PERMISSION_REQUEST_CODE = 186;
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Each permission starts at 0, which equals PackageManager.PERMISSION_GRANTED, so a
            // permission missing from this result counts as granted. For example, if only CAMERA
            // was requested and then denied, RECORD_AUDIO stays 0 and only CAMERA fails the check.
            HashMap<String, Integer> perms = new HashMap<>();
            // Initialize the map with all requested permissions
            perms.put(Manifest.permission.CAMERA, 0);
            perms.put(Manifest.permission.RECORD_AUDIO, 0);
            perms.put(android.Manifest.permission.READ_EXTERNAL_STORAGE, 0);
            perms.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, 0);
            // Fill with actual results from user
            if (grantResults.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                // Check for both permissions
                if (perms.get(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        || perms.get(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    // Only camera and audio decide the outcome, so denied storage permissions
                    // alone raise no dialog. A rationale is due when a permission was denied
                    // without the user blocking future prompts, so this dialog's OK button asks
                    // again through requestPermissions, which calls checkAndRequestPermissions.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CAMERA)
                            || ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.RECORD_AUDIO)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(getString(R.string.permission));
                        builder.setMessage(getString(R.string.permission_message));
                        builder.setPositiveButton(getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        requestPermissions(StartActivity.this);
                                    }
                                });
                        builder.create().show();
                    } else {

                        // The user has blocked further prompts for both permissions, so this
                        // dialog cannot be dismissed and its only action is
                        // PermissionDeniedClickListener on OK.
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(getString(R.string.permission));
                        builder.setMessage(getString(R.string.permission_neverask));
                        builder.setCancelable(false);
                        builder.setPositiveButton(getString(R.string.ok),
                                new PermissionDeniedClickListener(this));
                        builder.show();
                    }
                }
            }
        }
    }


    /**
     * Each of the four permissions is checked separately and only the missing ones are requested,
     * in the order camera, audio, read storage, write storage. For example, with camera granted
     * and the other three missing, the request holds three entries.
     */
    public final boolean checkAndRequestPermissions() {
        final int PERMISSION_REQUEST_CODE = 186;
        // Check for permissions
        int cameraPermission = ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.CAMERA);
        int audioPermission = ContextCompat
                .checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO);
        int readStoragePermission = ContextCompat
                .checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeStoragePermission = ContextCompat
                .checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Permissions list if not granted
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.CAMERA);
        }
        if (audioPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.RECORD_AUDIO);
        }
        if (readStoragePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (writeStoragePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // When every permission is already held, nothing is requested, so
        // onRequestPermissionsResult is not triggered and the method returns true.
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(
                    this,
                    listPermissionsNeeded.toArray(
                            new String[listPermissionsNeeded.size()]),
                    PERMISSION_REQUEST_CODE);
            return false;
        }
        return true;
    }
}
