/*
 * Drives Settings_Activity through Robolectric using the start and idle helpers statically
 * imported from VideoCallActivityTest. The tests check the window flag, the version text, the
 * review and share intents, and the mutually exclusive gender switches. They also check the
 * speaker and counter preferences, read back through AppRTCAudioManager and Constant, and the
 * privacy dialog's WebView. start passes online=true, so the connectivity shadow is left as
 * Robolectric sets it up.
 */
package com.ixlefen.randomcall.freetalk;

import static org.junit.Assert.*;
import static com.ixlefen.randomcall.freetalk.VideoCallActivityTest.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Spinner;

import java.io.ByteArrayOutputStream;

import androidx.appcompat.widget.SwitchCompat;

import app.common.util.debug.log.Logger;
import app.live.video.call.rtc.AppRTCAudioManager;
import app.live.video.call.rtc.AppRTCAudioManager.AudioDevice;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * The test reads the same application, and hence the same shared preferences, that the
     * activities write to.
     */
    Application app = RuntimeEnvironment.getApplication();

    static Settings_Activity start() {
        return VideoCallActivityTest.start(Settings_Activity.class, true);
    }

    @Test
    public void keepsScreenOnShowsVersionOpensReviewBackFinishes() {
        Settings_Activity a = start();
        assertNotEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertEquals("1.0.1", a.versionText.getText().toString());
        a.reviewLayout.performClick();
        Intent review = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, review.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), review.getDataString());
        a.findViewById(R.id.imgBack).performClick();
        assertTrue(a.isFinishing());
        // A second instance is needed because the first is already finishing after the back-arrow
        // click.
        a = start();
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void genderSwitchesStayExclusive() {
        Settings_Activity a = start();
        SwitchCompat[] s = {a.manSwitch, a.womanSwitch, a.bothSwitch};
        // The sequence 0,1,2,0,2,1,0 covers all six ordered switch pairs: 0→1, 1→2, 2→0, 0→2, 2→1
        // and 1→0.
        for (int on : new int[]{0, 1, 2, 0, 2, 1, 0}) { // each one after each other one
            s[on].setChecked(true);
            // Exactly one switch, the one just turned on, may be checked.
            for (int i = 0; i < 3; i++) assertEquals(i == on, s[i].isChecked());
        }
    }

    @Test
    public void speakerSwitchIsSavedAndRoutesCallAudio() {
        SwitchCompat speaker = start().findViewById(R.id.chkIsSpeakerOn);
        // Assumes the switch starts unchecked, so the first click turns it on and the second turns
        // it off.
        for (boolean on : new boolean[]{true, false}) {
            speaker.performClick();
            // A fresh audio manager each round shows that the routing follows the stored choice,
            // not state held in the activity.
            AppRTCAudioManager audio = new AppRTCAudioManager(app);
            audio.updateAudioDeviceState();
            assertEquals(on ? AudioDevice.SPEAKER_PHONE : AudioDevice.EARPIECE, audio.selectedAudioDevice);
            assertEquals(on, audio.systemAudioManager.isSpeakerphoneOn());
        }
    }

    @Test
    public void counterShowsFiveByDefaultSavesChoiceAndShowsItAgain() {
        Spinner counter = start().findViewById(R.id.spinnerCounter);
        assertEquals("5", counter.getSelectedItem());
        // Spinner positions are one below the shown count, so position 7 is "8", just as the
        // default "5" sits at position 4.
        counter.setSelection(7);
        // Lets the selection listener, which is posted to the main looper, run and save the value.
        idle();
        assertEquals(8, Constant.getCounter(app));
        // A newly started activity must show the saved count, not the default.
        assertEquals("8", ((Spinner) start().findViewById(R.id.spinnerCounter)).getSelectedItem());
    }

    @Test
    public void privacyShowsPolicyInConfiguredWebViewOverHiddenOverlay() {
        Settings_Activity a = start();
        a.privacyText.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Inside the dialog's content root, child 0 is an overlay that must be hidden, and child 1
        // wraps the WebView.
        ViewGroup container = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(ViewGroup.GONE, container.getChildAt(0).getVisibility());
        WebView web = (WebView) ((ViewGroup) container.getChildAt(1)).getChildAt(0);
        assertTrue(web.getSettings().getJavaScriptEnabled() && web.getSettings().getDomStorageEnabled());
        assertEquals(a.getString(R.string.privacy_policy), shadowOf(web).getLastLoadData().data);
        // Checks that Logger.log writes through to the Android log under the given tag.
        Logger.log("h", "logged");
        assertEquals("logged", ShadowLog.getLogsForTag("h").get(0).msg);
    }

    @Test
    public void shareSendsLinkWithBannerOnlyWhenAnAppTakesIt() throws Exception {
        Settings_Activity a = start();
        // No media store here: take the first and third taps' banner; the second tap's insert fails.
        for (String id : new String[]{"1", "3"}) shadowOf(a.getContentResolver()).registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), new ByteArrayOutputStream());
        a.shareText.performClick();
        // No app handles ACTION_SEND with text/plain yet, so the first tap starts nothing.
        assertNull(shadowOf(a).getNextStartedActivity());
        ComponentName taker = new ComponentName("other", "other.Share");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        // Implicit intents passed to startActivity resolve only to filters with CATEGORY_DEFAULT.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(taker);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(taker, filter);
        a.shareText.performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + app.getPackageName()));
        // The second tap's banner insert fails, so the link is shared without an image stream.
        assertNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        a.shareText.performClick();
        // The third tap's banner is stored, so a stream extra is attached.
        assertNotNull(shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
