/*
 * Starts the app from the launcher intent under Robolectric and checks the first screen. The test
 * walks the view tree of the start screen, then the tree of the terms dialog, and gathers every
 * visible non-empty text into one report. It prints the report and checks that the accept text,
 * the showing dialog and the Get Started button are all present.
 */
package com.ixlefen.randomcall.freetalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app as the launcher does and prints the texts of its first screen (the README's start command). */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensStartScreenWithTermsDialog() {
        // The test asks the package manager for the launcher intent, as a home screen would,
        // instead of naming StartActivity directly.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() takes the activity through create, start and resume, so the terms dialog it
        // opens has been created before the checks run.
        Activity activity = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        // Work posted during startup, such as showing the dialog, runs only when the main looper
        // is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getApplication() instanceof MyApplication);
        // The launcher entry must resolve to StartActivity, the screen whose texts are collected
        // here.
        assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());

        StringBuilder texts = new StringBuilder("Screen:");
        collect(activity.getWindow().getDecorView(), texts);
        // The terms dialog is the last dialog shown during startup, so ShadowDialog's latest
        // dialog is the one to walk.
        Dialog terms = ShadowDialog.getLatestDialog();
        texts.append("\nDialog:");
        collect(terms.getWindow().getDecorView(), texts);
        System.out.println(texts);

        assertTrue(texts.toString().contains("Accept"));
        assertTrue(terms.isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_get_started).getVisibility());
    }

    /**
     * Walks the tree depth first and appends each visible TextView's text on its own indented
     * line. Buttons and checkboxes extend TextView, so their labels are included too.
     */
    public static void collect(View view, StringBuilder out) {
        // An invisible or gone view ends the walk for its whole subtree, so text inside hidden
        // containers never reaches the report.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
