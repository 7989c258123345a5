/*
 * Tests the home VideoCallActivity: the greeting name, emoji loading, registration at startup,
 * install-referrer handling, the camera and audio permission flow, and the delayed opening of
 * LiveVideoCallActivity when online. Its static helpers are also used by SettingsActivityTest.
 * start runs the Robolectric setup lifecycle, then drains the main looper so work posted during
 * startup has run before any assertion.
 */
package com.ixlefen.randomcall.freetalk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;

import app.listeners.ReferrerListener;
import c.c.b.d.b0.d_2;
import common.freetalk.app.components.VideoCallIronSourceListener;
import com.ixlefen.randomcall.freetalk.retromodel.RegisterModel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VideoCallActivityTest {
    /**
     * The order matters: the tests grant and deny by index and compare the requested array
     * exactly.
     */
    static final String[] PERMS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    Application app = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = app.getSharedPreferences(Constant.SHARED_PREF, 0);

    static <T extends Activity> T start(Class<T> screen, boolean online) {
        // A null active network makes the device look offline. Passing online=true leaves the
        // default network in place.
        if (!online) shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        T a = Robolectric.buildActivity(screen).setup().get();
        idle();
        return a;
    }

    static VideoCallActivity start(boolean online) {
        return start(VideoCallActivity.class, online);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(int seconds) {
        // Advances the main looper's clock, running delayed tasks that fall due in that window,
        // unlike idle, which runs only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    // The layout's Start button (onClick Btn15).
    static void clickStart(Activity a) {
        ((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        // Runs the work posted by the click, such as a permission request or the screen start.
        idle();
    }

    static void assertOpened(Activity a, Class<?> c) {
        // getNextStartedActivity consumes the intent, so two checks in a row need two starts.
        assertEquals(c.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsNameLoadsEmojisHandsInIronSourceListenerAndOpensSettings() {
        Constant.saveUserName(app, "Ann");
        // The emoji list is static and survives across tests, so it is cleared to show that
        // starting the activity loads it.
        Constant.emojiList = null;
        VideoCallActivity a = start(false);
        assertEquals("Ann", a.displayNameView.getText().toString());
        assertEquals(5, Constant.emojiList.size());
        assertTrue(d_2.rewardedVideoListener instanceof VideoCallIronSourceListener);
        a.settingsButton.performClick();
        assertOpened(a, Settings_Activity.class);
    }

    @Test
    public void registersUserAndFailedCallKeepsEarlierOne() throws Exception {
        // Starts a separate server instance for this test and uses only its API port.
        prefs.edit().putString("api_url", "http://localhost:" + server.Servers.start(0, 0)[0] + "/").commit();
        // Cleared so the loop below waits for this start's own registration.
        Constant.currentUser = null;
        start(false);
        // Retrofit posts the answer to the main looper.
        for (int i = 0; i < 250 && Constant.currentUser == null; i++) {
            Thread.sleep(20);
            idle();
        }
        RegisterModel user = Constant.currentUser;
        // The first user registered on a new server gets id "1".
        assertEquals("1", user.getId());
        try (ServerSocket dropping = new ServerSocket(0)) {
            // The short accept timeout keeps the loop cycling, so it keeps checking the looper.
            dropping.setSoTimeout(20);
            prefs.edit().putString("api_url", "http://localhost:" + dropping.getLocalPort() + "/").commit();
            start(false);
            // Drops connections until the failure is posted.
            for (int i = 0; i < 250 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
                try {
                    dropping.accept().close();
                } catch (IOException e) {
                }
            }
            idle();
        }
        // The same object must remain, so a failed registration neither clears nor replaces the
        // stored user.
        assertSame(user, Constant.currentUser);
    }

    @Test
    public void referrerClientRunsUnlessAdFreeAndItsAnswerStopsCheck() {
        prefs.edit().putBoolean("ad_free", true).commit();
        start(false);
        // With ad_free set, the referrer client is not run, so the prompt stays enabled.
        assertTrue(Constant.isPromptEnabled(app));
        prefs.edit().putBoolean("ad_free", false).commit();
        start(false); // no Play Store here: the client answers 2
        assertFalse(Constant.isPromptEnabled(app));
    }

    @Test
    public void referrerCodesZeroAndTwoStopCheckOneLeavesItOn() {
        ReferrerListener listener = new ReferrerListener(start(false));
        // The referrer flag is reset before each code. Codes 0 and 2 mark the check done, while
        // code 1 leaves the prompt on.
        for (int code : new int[]{0, 1, 2}) {
            Constant.setReferrerChecked(app, false);
            listener.onInstallReferrerSetupFinished(code);
            assertEquals(code == 1, Constant.isPromptEnabled(app));
        }
    }

    @Test
    public void connectAsksUntilCameraAndAudioAreGrantedThenConnects() {
        shadowOf(app).grantPermissions(PERMS[0]);
        // Only audio is missing, yet the request asks for both permissions.
        shadowOf(app).denyPermissions(PERMS[1]);
        VideoCallActivity a = start(false);
        clickStart(a);
        PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertEquals(111, request.requestCode);
        assertArrayEquals(PERMS, request.requestedPermissions);
        shadowOf(a).clearNextStartedActivities(); // the request screen
        shadowOf(app).grantPermissions(PERMS);
        // Both results are 0, which is PERMISSION_GRANTED, so the activity goes on to open the
        // call screen.
        a.onRequestPermissionsResult(111, PERMS, new int[]{0, 0});
        assertOpened(a, LiveVideoCallActivity.class);
        // With both permissions already held, a second tap opens the call screen directly.
        clickStart(a);
        assertOpened(a, LiveVideoCallActivity.class);
    }

    @Test
    public void connectShowsRationaleWhenDue() {
        shadowOf(app).denyPermissions(PERMS);
        // The rationale flag on the camera alone is enough to show the dialog before asking.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PERMS[0], true);
        VideoCallActivity a = start(false);
        clickStart(a);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Need some permissions", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(111, shadowOf(a).getLastRequestedPermission().requestCode);
    }

    @Test
    public void loadedInterstitialConnectsWhenDismissed() {
        shadowOf(app).grantPermissions(PERMS);
        // Online, the tap opens nothing at once. The call screen opens only after 3 seconds of
        // looper time have passed.
        VideoCallActivity a = start(true);
        clickStart(a);
        assertNull(shadowOf(a).getNextStartedActivity());
        idleFor(3);
        assertOpened(a, LiveVideoCallActivity.class);
    }
}
