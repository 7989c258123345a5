/*
 * Builds the settings screen in onCreate and wires each control to its action. Apart from view
 * references, the activity keeps no state of its own. The counter spinner lists 1 to 10 and starts
 * at the entry for the stored counter. Privacy, share and review each hand off to another screen
 * or app. Back, from either the arrow or the system button, just finishes the activity.
 */
package com.ixlefen.randomcall.freetalk;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.listeners.LaunchActivity;

import java.util.ArrayList;

/**
 * Settings screen. The three gender switches are kept mutually exclusive in the UI only. The
 * speaker switch and the counter spinner hand their values to Constant.setSpeakerOn and Constant.saveCounter.
 */
public class Settings_Activity extends LaunchActivity {

    public SwitchCompat manSwitch, womanSwitch, bothSwitch;

    public TextView privacyText, shareText, versionText;

    public RelativeLayout reviewLayout;

    /**
     * Finishes the activity it is given. The back arrow calls it with this activity.
     */
    public static void closeActivity(Settings_Activity ctx) {
        ctx.finish();
    }

    @Override
    public void onBackPressed() {
        // Calls finish directly, so the system back button behaves the same as the back arrow.
        super.finish();
    }

    @SuppressLint("SetTextI18n")
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.settings_activity);

        manSwitch = findViewById(R.id.switch_man);
        womanSwitch = findViewById(R.id.switch_woman);
        bothSwitch = findViewById(R.id.switch_both);


        ImageView backBtn = findViewById(R.id.imgBack);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Settings_Activity.closeActivity (Settings_Activity.this);
            }
        });
        SwitchCompat chkIsSpeakerOn = findViewById ( R.id.chkIsSpeakerOn );
        chkIsSpeakerOn.setOnCheckedChangeListener ( new CompoundButton.OnCheckedChangeListener ( ) {
            @Override
            public void onCheckedChanged (CompoundButton buttonView , boolean isChecked) {
                // Runs on every change of the switch and passes the new state on each time.
                Constant.setSpeakerOn ( Settings_Activity.this , isChecked );
            }
        } );
        manSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a switch turning on clears the other two. Turning a switch off changes
                // nothing, so all three can be off at once. The setChecked(false) calls re-enter
                // the other switches' listeners with isChecked false, which return immediately, so
                // the chain stops after one level.
                if (isChecked) {
                    // This switch is already checked, so this call does not fire its listener
                    // again.
                    manSwitch.setChecked(true);
                    womanSwitch.setChecked(false);
                    bothSwitch.setChecked(false);
                }
            }
        });
        womanSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    womanSwitch.setChecked(true);
                    manSwitch.setChecked(false);
                    bothSwitch.setChecked(false);
                }
            }
        });
        bothSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    womanSwitch.setChecked(false);
                    manSwitch.setChecked(false);
                    bothSwitch.setChecked(true);
                }
            }
        });
        final ArrayList<String> items = new ArrayList<String>();
        int index = 0;
        int x = Constant.getCounter(this);
        // Index 4 is the entry "5" and stays selected when the stored counter is outside 1 to 10.
        // Example: a stored 7 matches at i = 7 and selects index 6, while a stored 0 keeps index
        // 4.
        int selection = 4;
        for (int i = 1; i <= 10; i++) {
            items.add(String.valueOf(i));
            if (x == i) {
                selection = index;
            }
            index++;
        }

        final Spinner spinner = findViewById(R.id.spinnerCounter);
        spinner.setAdapter(new ArrayAdapter<String>(this, R.layout.drop_down_list_item, items));
        spinner.setSelection(selection);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Turns the chosen label back into an int, so position 0 saves 1 and position 9
                // saves 10.
                Constant.saveCounter(Settings_Activity.this, Integer.valueOf(items.get(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        privacyText = findViewById(R.id.privacy);
        shareText = findViewById(R.id.share);
        reviewLayout = findViewById(R.id.rl_setting_review);

        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.showPrivacyPolicy(Settings_Activity.this);
            }
        });

        shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The share text and optional image are attached to a plain ACTION_SEND intent
                // with no target, so the system picks the receiving app.
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // Each tap inserts another copy of the banner bitmap into the media store before
                // sharing its URI. A failed insert gives no URI, and the link is shared alone.
                String bannerUri = MediaStore.Images.Media.insertImage(getContentResolver(), BitmapFactory.decodeResource(getResources(), R.drawable.banner), null, null);
                if (bannerUri != null)
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(bannerUri));
                // The link is built from the runtime package name, so it follows the installed
                // application id.
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString ( R.string.app_name ) +" app install from this link" + " " + "https://play.google.com/store/apps/details?id=" + getPackageName());
                shareIntent.setType("text/plain");
                // The share chooser starts only when Constant.canHandle returns true for this intent.
                if (Constant.canHandle(shareIntent, Settings_Activity.this)) {
                    startActivity(shareIntent);
                }
            }
        });

        reviewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the listing address from the runtime package name and opens it with
                // ACTION_VIEW.
                String url = "https://play.google.com/store/apps/details?id=" + getPackageName();

                Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(in);
            }
        });

        versionText = findViewById(R.id.version);
        // Fixed text, not read from the package's version information.
        versionText.setText("1.0.1");



    }

}
