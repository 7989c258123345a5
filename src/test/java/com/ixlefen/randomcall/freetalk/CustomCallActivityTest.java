/*
 * Checks CustomCall_Activity using the start, assertOpened and idle helpers imported from
 * VideoCallActivityTest. With ads enabled, the screen shows the saved name and a native ad, opens
 * settings, and finishes on back. Without ads, all three call buttons open LiveVideoCallActivity
 * directly. With ads, the live and random buttons wait for the interstitial to close, and the fun
 * button goes straight through.
 */
package com.ixlefen.randomcall.freetalk;

import static org.junit.Assert.*;
import static com.ixlefen.randomcall.freetalk.VideoCallActivityTest.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomCallActivityTest {
    @Test
    public void showsNameAndNativeAdOpensSettingsAndBackFinishes() {
        // The name is saved before start, so the screen reads it during creation.
        Constant.saveUserName(RuntimeEnvironment.getApplication(), "Bo");
        CustomCall_Activity a = start(CustomCall_Activity.class, true);
        assertEquals("Bo", a.displayNameText.getText().toString());
        // With ads on, one native ad view is placed in the container; with ads off, the next test
        // expects it to stay empty.
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.native_ad_container)).getChildCount());
        a.settingImage.performClick();
        assertOpened(a, Settings_Activity.class);
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void withoutAdsEachCallButtonOpensLiveCall() {
        CustomCall_Activity a = start(CustomCall_Activity.class, false);
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.native_ad_container)).getChildCount());
        for (View button : new View[]{a.liveCallButton, a.randomCallButton, a.funCallButton}) {
            button.performClick();
            assertOpened(a, LiveVideoCallActivity.class);
        }
    }

    @Test
    public void withAdsLiveCallOpensWhenInterstitialCloses() {
        CustomCall_Activity a = start(CustomCall_Activity.class, true);
        for (View button : new View[]{a.liveCallButton, a.randomCallButton}) {
            button.performClick();
            // Right after the click nothing has started, because the interstitial is showing.
            // Three seconds of idling let it close, and only then does the live call open.
            assertNull(shadowOf(a).getNextStartedActivity());
            idleFor(3);
            assertOpened(a, LiveVideoCallActivity.class);
        }
        a.funCallButton.performClick();
        // Two interstitials have just been used, so none is loaded when the fun button is clicked.
        // The call opens at once, and idling then loads a fresh ad.
        assertFalse(a.adMobInterstitialAd.isLoaded());
        assertOpened(a, LiveVideoCallActivity.class);
        idle();
        assertTrue(a.adMobInterstitialAd.isLoaded());
    }
}
