package com.ixlefen.randomcall.freetalk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.ixlefen.randomcall.freetalk.retromodel.RegisterModel;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

import ui.webview.WebViewUtils;

import static android.content.Context.MODE_PRIVATE;

/**
 * App-wide values: the saved settings (all in the SHARED_PREF file) and the state of the current call.
 */
public class Constant {

    public static final String SHARED_PREF = "freetalk_prefs", USER_NAME = "user_name", GENDER = "gender", TAG = "Constant";

    public static ArrayList<String> emojiList;
    public static RegisterModel currentUser;
    public static String videoLink, blockMessage, opponentUserId;
    public static boolean videoStatus, isBlocked;
    public static Dialog loadingDialog;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(SHARED_PREF, MODE_PRIVATE);
    }

    // Keeps the screen on while the app's screens are shown.
    public static void initActivity(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    // Shows a short loading dialog before an interstitial.
    public static void showLoadingDialog(Activity activity) {
        loadingDialog = new Dialog(activity);
        loadingDialog.setContentView(new ProgressBar(activity));
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public static void dismissLoadingDialog() {
        loadingDialog.dismiss();
        loadingDialog = null;
    }

    // True on the first call only.
    public static boolean isFirstTime(Context context) {
        SharedPreferences prefs = prefs(context);
        boolean first = prefs.getBoolean("first_time", true);
        prefs.edit().putBoolean("first_time", false).apply();
        return first;
    }

    public static void saveUserName(Context context, String name) {
        prefs(context).edit().putString(USER_NAME, name).apply();
    }

    public static String getUserName(Context context) {
        return prefs(context == null ? MyApplication.instance : context).getString(USER_NAME, "");
    }

    public static void showCountryDialog(final Activity activity) {
        String[] codes = Locale.getISOCountries();
        final String[] names = new String[codes.length];
        for (int i = 0; i < codes.length; i++) {
            names[i] = new Locale("", codes[i]).getDisplayCountry();
        }
        new AlertDialog.Builder(activity).setTitle("Select your country").setItems(names, (dialog, which) ->
                prefs(activity).edit().putString("country", names[which]).apply()).show();
    }

    public static void setReferrerChecked(Context context, boolean checked) {
        prefs(context).edit().putBoolean("referrer_checked", checked).apply();
    }

    // The install-referrer check runs until it has been answered.
    public static boolean isPromptEnabled(Context context) {
        return !prefs(context).getBoolean("referrer_checked", false);
    }

    // Nothing sets "ad_free": the billing side always answers unpaid.
    public static boolean isAdsEnabled(Context context) {
        return !prefs(context).getBoolean("ad_free", false);
    }

    // The device's ANDROID_ID, or an id made once for this install when there is none.
    public static String getDeviceId() {
        String id = Settings.Secure.getString(MyApplication.instance.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null) {
            SharedPreferences prefs = prefs(MyApplication.instance);
            id = prefs.getString("device_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString("device_id", id).apply();
            }
        }
        return id;
    }

    // min and max included.
    public static int randomBetween(int min, int max) {
        return min + new Random().nextInt(max - min + 1);
    }

    public static String getApiUrl() {
        return prefs(MyApplication.instance).getString("api_url", MyApplication.instance.getString(R.string.api_url));
    }

    public static String getSocketUrl() {
        return prefs(MyApplication.instance).getString("socket_url", MyApplication.instance.getString(R.string.socket_url));
    }

    // Saves the speaker setting.
    public static void setSpeakerOn(Context context, boolean on) {
        prefs(context).edit().putBoolean("speaker_on", on).apply();
    }

    public static boolean isSpeakerOn(Context context) {
        return prefs(context).getBoolean("speaker_on", false);
    }

    // Saves the counter (1..10).
    public static void saveCounter(Context context, int count) {
        prefs(context).edit().putInt("counter", count).apply();
    }

    // The saved counter, 0 when none is saved.
    public static int getCounter(Context context) {
        return prefs(context).getInt("counter", 0);
    }

    // Shows the privacy policy in a web view dialog.
    public static void showPrivacyPolicy(Context context) {
        WebView webView = new WebView(context);
        WebViewUtils.configureWebView(webView);
        webView.loadData(context.getString(R.string.privacy_policy), "text/html", "UTF-8");
        Dialog dialog = new Dialog(context);
        dialog.setContentView(WebViewUtils.wrapInContainer(context, webView));
        dialog.show();
    }

    // True when some activity can handle the intent.
    public static boolean canHandle(Intent intent, Context context) {
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    // Names the other side of a recorded call.
    public static void showOpponentName(LocalVideoActivity activity) {
        String name = activity.getString(R.string.stranger);
        activity.opponentNameText.setText(name);
        activity.nameFirstLetterText.setText(name.substring(0, 1).toUpperCase());
    }
}
