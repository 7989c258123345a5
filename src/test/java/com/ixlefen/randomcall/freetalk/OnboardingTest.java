/*
 * Walks the onboarding flow the way a user would. It starts from the launcher's StartActivity,
 * passes the terms and permission dialogs, and moves through the profile, gender and age screens
 * until VideoCallActivity is started. next() links the screens by building each one from the
 * intent its predecessor started. Network state, set on the shadowed ConnectivityManager, decides
 * whether the flow takes its ad branch (loading dialogs, interstitials lasting about three
 * seconds) or its no-ad branch. Single-screen tests cover name validation, country and date
 * choices, gender selection, and photo picking with cropping, rotation and storage.
 */
package com.ixlefen.randomcall.freetalk;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The onboarding screens, started from the launcher's StartActivity and joined by real clicks. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    /**
     * Tests set the active network to null to push the screens onto their offline and no-ad
     * branches, then put the saved network back.
     */
    Application app = RuntimeEnvironment.getApplication();
    ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

    /**
     * Every click idles the main looper afterwards. Dismissals, toasts and activity starts posted
     * by the click have therefore happened before the next assert.
     */
    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /**
     * Three seconds of looper time, enough for each ad step in these flows to finish, as
     * adPathShowsEachInterstitialThenMovesOnWhenDismissed checks.
     */
    static void waitAd() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Takes the intent the previous screen started, checks its target, and builds that screen from
     * the same intent so its extras carry over.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    StartActivity start() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        StartActivity activity = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        shadowOf(activity).clearNextStartedActivities(); // the permission request
        return activity;
    }

    /**
     * Both boxes are checked before pressing the positive button. acceptNeedsBothBoxes shows that
     * any other combination keeps the dialog open.
     */
    static void acceptTerms() {
        Dialog terms = dialog();
        click(terms.findViewById(R.id.checkBox1));
        click(terms.findViewById(R.id.checkBox2));
        click(terms.findViewById(R.id.btnPositive));
    }

    @Test
    public void firstRunTermsDialogStaysUntilAcceptedWithBothBoxes() {
        start();
        Dialog terms = dialog();
        // The terms dialog cannot be cancelled, so back does not dismiss it.
        assertFalse(shadowOf(terms).isCancelable());
        assertEquals(app.getString(R.string.privacy_policy), ((TextView) terms.findViewById(R.id.txtMessageDialog)).getText().toString());
        acceptTerms();
        assertFalse(terms.isShowing());
    }

    @Test
    public void acceptNeedsBothBoxes() {
        start();
        Dialog terms = dialog();
        CheckBox one = terms.findViewById(R.id.checkBox1), two = terms.findViewById(R.id.checkBox2);
        // These are the three combinations other than both boxes checked.
        for (boolean[] boxes : new boolean[][] {{false, false}, {true, false}, {false, true}}) {
            one.setChecked(boxes[0]);
            two.setChecked(boxes[1]);
            // The toast record is reset each round, so the toast checked afterwards comes from
            // this click.
            ShadowToast.reset();
            click(terms.findViewById(R.id.btnPositive));
            assertEquals("Accept both condition !", ShadowToast.getTextOfLatestToast());
            assertTrue(terms.isShowing());
        }
    }

    @Test
    public void isFirstTimeIsTrueOnceSoLaterRunsShowNoTerms() {
        // The first call returns true and uses up the flag. The second call gets false, as does
        // StartActivity's own check at launch, so no dialog is shown.
        assertTrue(Constant.isFirstTime(app));
        assertFalse(Constant.isFirstTime(app));
        start();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void deniedCameraOrAudioAsksAgainOrSendsToAppSettings() {
        StartActivity activity = start();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // All four permissions are requested together at launch, in this order.
        assertEquals(186, asked.requestCode);
        assertEquals(Arrays.asList(CAMERA, RECORD_AUDIO, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE),
                Arrays.asList(asked.requestedPermissions));

        shadowOf(app).grantPermissions(RECORD_AUDIO, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        // Only the camera is refused, and a rationale is allowed. The activity explains, and its
        // positive button asks again for the camera alone.
        activity.onRequestPermissionsResult(186, asked.requestedPermissions, new int[] {-1, 0, 0, 0});
        AlertDialog rationale = (AlertDialog) dialog();
        assertEquals(app.getString(R.string.permission_message), ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        click(rationale.getButton(DialogInterface.BUTTON_POSITIVE));
        assertArrayEquals(new String[] {CAMERA}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, false);
        // Refused again with no rationale allowed, as after never-ask-again, the activity shows a
        // dialog that cannot be cancelled. Its button opens this app's page in system settings.
        activity.onRequestPermissionsResult(186, new String[] {CAMERA}, new int[] {-1});
        AlertDialog never = (AlertDialog) dialog();
        assertEquals(app.getString(R.string.permission_neverask), ((TextView) never.findViewById(android.R.id.message)).getText().toString());
        assertFalse(shadowOf(never).isCancelable());
        click(never.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The string package: followed by the package name is how Uri.fromParts("package", name,
        // null) prints.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void backAsksToExitHomeStaysExitCloses() {
        StartActivity activity = start();
        activity.onBackPressed();
        Dialog exit = dialog();
        // Home only closes the exit dialog and leaves the screen open. Exit, on a second back,
        // finishes it.
        click(exit.findViewById(R.id.home));
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        click(dialog().findViewById(R.id.btn_exit));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noAdPathFromLauncherToVideoCall() {
        // The current network is saved so it can be restored halfway through.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        StartActivity start = start();
        acceptTerms();
        // Offline, no native ad is placed in the container.
        assertEquals(0, ((ViewGroup) start.findViewById(R.id.native_ad_container)).getChildCount());
        click(start, R.id.btn_get_started);
        // Offline, Get Started opens the no-internet dialog instead of the next screen.
        Dialog offline = dialog();
        View retry = offline.findViewById(R.id.btnSpinAndWinRedeem);
        // Retry while still offline leaves the dialog up and starts nothing. Once the network is
        // back, the same button dismisses it.
        click(retry);
        assertTrue(offline.isShowing());
        assertNull(shadowOf(start).getNextStartedActivity());
        shadowOf(cm).setActiveNetworkInfo(network);
        click(retry);
        assertFalse(offline.isShowing());
        // With the dialog gone, Get Started is pressed again to move on.
        click(start, R.id.btn_get_started);

        // The network is removed again, so the later screens move on without waiting for an ad.
        shadowOf(cm).setActiveNetworkInfo(null);
        EditProfile_Activity profile = next(start, EditProfile_Activity.class);
        assertTrue(dialog() instanceof AlertDialog); // the country choice
        // The name is entered with spaces around it and saved trimmed.
        profile.firstNameEdit.setText("  Ann  ");
        click(profile, R.id.txtSubmit);
        assertEquals("Ann", Constant.getUserName(app));
        Gender_Activity gender = next(profile, Gender_Activity.class);
        click(gender, R.id.txtSubmit);
        Age_Activity age = next(gender, Age_Activity.class);
        click(age, R.id.done);
        // The age screen's done button hands off to VideoCallActivity, the end of onboarding.
        assertEquals(VideoCallActivity.class.getName(), shadowOf(age).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adPathShowsEachInterstitialThenMovesOnWhenDismissed() {
        StartActivity start = start();
        acceptTerms();
        // With a network, one native ad is placed once the terms are accepted.
        assertEquals(1, ((ViewGroup) start.findViewById(R.id.native_ad_container)).getChildCount());
        // The tap time anchors the timing check below.
        long tap = SystemClock.uptimeMillis();
        click(start, R.id.btn_get_started);
        Dialog loading = dialog();
        assertTrue(loading.isShowing());
        // Advances the clock to 2999 ms after the tap, subtracting time the click's idle already
        // used. For example, if 10 ms have passed, it idles 2989 ms, and nothing may have started
        // yet. The next three seconds let the ad step end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(tap + 2999 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(start).getNextStartedActivity());
        waitAd();
        assertFalse(loading.isShowing());

        EditProfile_Activity profile = next(start, EditProfile_Activity.class);
        // The spaces around the name are dropped here too before it is saved.
        profile.firstNameEdit.setText(" Bo ");
        click(profile, R.id.txtSubmit);
        waitAd();
        assertEquals("Bo", Constant.getUserName(app));
        Gender_Activity gender = next(profile, Gender_Activity.class);
        // Both banner slots on the gender screen show the text Ad once filled.
        assertEquals("Ad", gender.adView.getText().toString());
        assertEquals("Ad", gender.fbBannerView.getText().toString());
        click(gender, R.id.txtSubmit);
        waitAd();
        Age_Activity age = next(gender, Age_Activity.class);
        click(age, R.id.done);
        waitAd();
        // Each step waited through its ad, and the flow still ends at VideoCallActivity.
        assertEquals(VideoCallActivity.class.getName(), shadowOf(age).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyNameShowsDialogAndSavesNothing() {
        EditProfile_Activity profile = Robolectric.buildActivity(EditProfile_Activity.class).setup().get();
        // A name made only of spaces counts as empty.
        profile.firstNameEdit.setText("   ");
        click(profile, R.id.txtSubmit);
        Dialog empty = dialog();
        assertTrue(empty.isShowing());
        click(empty.findViewById(R.id.btn_exit));
        assertFalse(empty.isShowing());
        assertNull(shadowOf(profile).getNextStartedActivity());
        // No USER_NAME key exists at all, so not even an empty name was stored.
        assertFalse(app.getSharedPreferences(Constant.SHARED_PREF, 0).contains(Constant.USER_NAME));
    }

    @Test
    public void editOpensWithSavedNameAndCountryChoiceIsSaved() {
        Constant.saveUserName(app, "Ann");
        // The isEdit extra opens the screen in edit mode, which fills the name field from the
        // saved name.
        EditProfile_Activity profile = Robolectric.buildActivity(EditProfile_Activity.class,
                new Intent(app, EditProfile_Activity.class).putExtra("isEdit", true)).setup().get();
        assertEquals("Ann", profile.firstNameEdit.getText().toString());
        ListView countries = ((AlertDialog) dialog()).getListView();
        // Choosing the second country saves exactly the string the list shows at that position.
        countries.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(countries.getItemAtPosition(1), app.getSharedPreferences(Constant.SHARED_PREF, 0).getString("country", null));
    }

    @Test
    public void ageToastsGenderRowsCheckOneAndDateRowsPickADate() {
        EditProfile_Activity profile = Robolectric.buildActivity(EditProfile_Activity.class).setup().get();
        ((Spinner) profile.findViewById(R.id.spinner)).setSelection(3);
        // The spinner's selection callback is posted, so the toast appears only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        // Selecting position 3 shows its age, 21, as a toast.
        assertEquals("21", ShadowToast.getTextOfLatestToast());
        // Male, female, then male again: each click must leave exactly the chosen side checked.
        for (int side : new int[] {R.id.male_layout, R.id.female_layout, R.id.male_layout}) {
            click(profile, side);
            boolean man = side == R.id.male_layout;
            assertEquals(Arrays.asList(man, !man), Arrays.asList(profile.manRadioButton.isChecked(), profile.womanRadioButton.isChecked()));
        }
        // Each of the day, month and year rows opens the same date picker, which fills all three
        // fields.
        for (int row : new int[] {R.id.ll_date_profile, R.id.ll_month_profile, R.id.ll_year_profile}) {
            click(profile, row);
            DatePickerDialog picker = (DatePickerDialog) dialog();
            // DatePicker months count from 0, so month 2 is shown as 3 in the month field.
            picker.updateDate(2000, 2, 5);
            click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
            assertEquals("5 3 2000", profile.dateText.getText() + " " + profile.monthText.getText() + " " + profile.yearText.getText());
            // Clearing the day lets the next round show that its own picker wrote the date again.
            profile.dateText.setText("");
        }
    }

    @Test
    public void genderSideShowsItsSelectedImageAndResetsTheOther() {
        ActivityController<Gender_Activity> c = Robolectric.buildActivity(Gender_Activity.class).setup();
        Gender_Activity g = c.get();
        for (int side : new int[] {R.id.male_layout, R.id.female_layout, R.id.male_layout}) {
            click(g, side);
            boolean man = side == R.id.male_layout;
            // The chosen side shows its selected image and the other side shows its unselected
            // one, so the four flags alternate on each click.
            assertEquals(Arrays.asList(man, !man, !man, man), Arrays.asList(shown(g.manImageSelect),
                    shown(g.manImageUnSelect), shown(g.womanImageSelect), shown(g.womanImageUnSelect)));
        }
        // Submit with an ad loaded, then leave before it shows: no ad and no next screen.
        click(g, R.id.txtSubmit);
        g.onBackPressed();
        c.pause().stop().destroy();
        // The three seconds in which the ad would have shown and moved on pass with the screen
        // already destroyed.
        waitAd();
        assertNull(shadowOf(g).getNextStartedActivity());
    }

    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    // Picks a 400x300 JPEG with the given EXIF orientation, crops it and returns the stored image.
    Bitmap pickAndCrop(EditProfile_Activity profile, int orientation) throws Exception {
        // A fresh 400×300 JPEG is written to the app cache, so every case starts from the same
        // landscape image.
        File photo = new File(app.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(photo.getPath());
        // The orientation tag is written into the file itself. The screen has to read it from
        // there to turn the image.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        click(profile, R.id.edit_profile_image);
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(2, pick.requestCode);
        // The picker result hands back the file URI, and the screen then starts the crop step.
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);
        // The real crop activity runs on that intent. Its result code and data are passed back as
        // if it had returned.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        shadowOf(profile).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The saved photo is stored Base64-encoded in the userdata preferences under imagepath. It
        // is decoded back into a bitmap to check its size.
        byte[] stored = Base64.decode(app.getSharedPreferences("userdata", 0).getString("imagepath", null), Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(stored, 0, stored.length);
    }

    @Test
    public void photoIsPickedCroppedRotatedShownAndStored() throws Exception {
        EditProfile_Activity profile = Robolectric.buildActivity(EditProfile_Activity.class).setup().get();
        Bitmap stored = pickAndCrop(profile, ExifInterface.ORIENTATION_ROTATE_90);
        // Turned 90°, the 400×300 source becomes 300×400. The stored 240×320 keeps that 3:4
        // portrait shape at 0.8 scale.
        assertEquals("240x320", stored.getWidth() + "x" + stored.getHeight());
        Bitmap shown = ((BitmapDrawable) profile.profileImage.getDrawable()).getBitmap();
        assertEquals("240x320", shown.getWidth() + "x" + shown.getHeight());
        // Reopened, a new pick whose crop is cancelled keeps the saved photo.
        String saved = app.getSharedPreferences("userdata", 0).getString("imagepath", null);
        profile = Robolectric.buildActivity(EditProfile_Activity.class).setup().get();
        click(profile, R.id.edit_profile_image);
        // An empty URI is returned as the picked data, and the photo stored earlier must survive
        // unchanged.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.EMPTY));
        assertEquals(saved, app.getSharedPreferences("userdata", 0).getString("imagepath", null));
    }

    @Test
    public void exifOrientationTurnsTheImage() throws Exception {
        EditProfile_Activity profile = Robolectric.buildActivity(EditProfile_Activity.class).setup().get();
        // Without turning, or turned 180°, the image stays landscape: 400×300 at 0.8 scale is 320
        // wide. Turned 270°, it becomes portrait, 240 wide.
        int[][] cases = {{ExifInterface.ORIENTATION_NORMAL, 320}, {ExifInterface.ORIENTATION_ROTATE_180, 320},
                {ExifInterface.ORIENTATION_ROTATE_270, 240}};
        for (int[] c : cases) {
            assertEquals(c[1], pickAndCrop(profile, c[0]).getWidth());
        }
    }
}
