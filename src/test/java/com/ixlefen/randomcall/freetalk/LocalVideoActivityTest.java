/*
 * Covers LocalVideoActivity, which plays the video named by the video_link extra as if it were a
 * call, using Robolectric's media player shadow. start() registers the test URL with a 5000 ms
 * duration and a 100 ms preparation delay. Idling 100 ms therefore starts playback, and another
 * 5000 ms reaches its end. The tests check that each way out (end of video, hang-up, back,
 * playback error) releases the player and ends the screen. They also check that a missing link
 * exits at once, plus the camera box layout, timer text, name, mic, camera and emoji controls.
 */
package com.ixlefen.randomcall.freetalk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.otaliastudios.cameraview.controls.Facing;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class LocalVideoActivityTest {

    /**
     * Nothing is fetched from this address. start() registers it with the media shadow so playback
     * can be simulated.
     */
    static final String URL = "http://localhost:8080/video.mp4";

    static ActivityController<LocalVideoActivity> start(String link) {
        // MediaInfo(5000, 100) gives the clip a 5000 ms duration and makes preparation take 100 ms
        // of looper time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new MediaInfo(5000, 100));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalVideoActivity.class);
        // A null link leaves the extra out entirely, while an empty string sets it. The
        // missing-link test covers both cases.
        if (link != null) intent.putExtra("video_link", link);
        return Robolectric.buildActivity(LocalVideoActivity.class, intent).setup();
    }

    static void idle(long ms) {
        // Moves the main looper's clock forward by ms and runs whatever falls due. With 0 it runs
        // only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void playsLinkAndItsEndReleasesPlayerAndFinishes() {
        LocalVideoActivity a = start(URL).get();
        MediaPlayer player = a.videoView.g;
        // After the 100 ms preparation delay the player is prepared and playing.
        idle(100);
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource(URL), shadowOf(player).getDataSource());
        // Another 5000 ms reaches the end of the clip. END is the shadow's state after release,
        // and the activity finishes on completion.
        idle(5000);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertNull(a.videoView.g);
        assertTrue(a.isFinishing());
    }

    @Test
    public void disconnectReleasesPlayerAndFinishes() {
        LocalVideoActivity a = start(URL).get();
        MediaPlayer player = a.videoView.g;
        // Hang-up releases the player within the click, with no looper idling needed.
        a.disconnectButton.performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertNull(a.videoView.g);
        assertTrue(a.isFinishing());
    }

    @Test
    public void backReleasesPlayer() {
        ActivityController<LocalVideoActivity> c = start(URL);
        MediaPlayer player = c.get().videoView.g;
        idle(100);
        c.get().onBackPressed();
        // Back is followed by the rest of the lifecycle, and the player must be released by the
        // time destroy returns.
        c.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertNull(c.get().videoView.g);
    }

    @Test
    public void unplayableLinkTellsUserAndEndsCall() {
        LocalVideoActivity a = start(URL).get();
        MediaPlayer player = a.videoView.g;
        // Simulates a playback failure. The activity responds by releasing the player, showing a
        // toast and finishing.
        shadowOf(player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, -1004);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertTrue(ShadowToast.showedToast("Can't play this video."));
        assertTrue(a.isFinishing());
    }

    @Test
    public void missingOrEmptyLinkFinishesAtOnceAndDestroysSafely() {
        // Both a missing extra and an empty string count as no link. The activity finishes during
        // setup without creating the video view or timer, and destroy must still work while they
        // are null.
        for (String link : new String[] {null, ""}) {
            ActivityController<LocalVideoActivity> c = start(link);
            assertTrue(c.get().isFinishing());
            assertNull(c.get().videoView);
            assertNull(c.get().timer);
            c.destroy();
        }
    }

    @Test
    public void cameraBoxIsLaidOutAt72_3_25_25PerCent() {
        PercentFrameLayout box = start(URL).get().videoLayout;
        box.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // The box is placed off its parent's corner on purpose. Child coordinates are relative to
        // the box, so this offset must not appear in the expected rectangle.
        box.layout(40, 100, 1120, 2020); // placed below and right of its parent's corner
        View camera = box.getChildAt(0);
        // The expected values are 72% and 3% of 1080 and 1920 with the fraction dropped: 777.6
        // becomes 777 and 57.6 becomes 57. Adding a quarter of each side (270 and 480) gives 1047
        // and 537.
        assertEquals(new Rect(777, 57, 1047, 537),
                new Rect(camera.getLeft(), camera.getTop(), camera.getRight(), camera.getBottom()));
    }

    @Test
    public void timerShowsElapsedSecondsAsHhMmSs() {
        LocalVideoActivity a = start(URL).get();
        // The live timer is stopped first, so a real tick cannot change the count between setting
        // it and reading the text.
        a.timer.cancel();
        idle(0);
        a.elapsedSeconds = 3724;
        // One manual run of the timer task from 3724 seconds shows 01:02:05, not 01:02:04. The
        // task adds the tick before formatting: 3725 s is 1 h, 2 min and 5 s.
        a.timerTask.run();
        // The text update is posted to the main looper, so it appears only after this idle.
        idle(0);
        assertEquals("01:02:05", a.durationText.getText().toString());
    }

    @Test
    public void opponentNameAndFirstLetterAreSet() {
        LocalVideoActivity a = start(URL).get();
        // With no real peer, the opponent is shown as Stranger, with S as its initial.
        assertEquals("Stranger", a.opponentNameText.getText().toString());
        assertEquals("S", a.nameFirstLetterText.getText().toString());
    }

    @Test
    public void micClickTogglesItsIcon() {
        LocalVideoActivity a = start(URL).get();
        // Each click flips the icon, so two clicks return it to the mic-on drawable.
        a.micButton.performClick();
        assertEquals(R.drawable.ic_mic_off_icon, shadowOf(a.micButton.getDrawable()).getCreatedFromResId());
        a.micButton.performClick();
        assertEquals(R.drawable.ic_mic_on_icon, shadowOf(a.micButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void cameraSwitchTurnsBetweenFrontAndBack() {
        LocalVideoActivity a = start(URL).get();
        // Each click flips the camera facing, so two clicks cover both directions from the start.
        a.cameraSwitchButton.performClick();
        assertEquals(Facing.FRONT, a.cameraView.k.F);
        a.cameraSwitchButton.performClick();
        assertEquals(Facing.BACK, a.cameraView.k.F);
    }

    @Test
    public void likeTogglesEmojiGridOfSixPerRowAndTapSelects() {
        // Three names give an adapter count of 3, whatever the real asset folder holds.
        Constant.emojiList = new ArrayList<>(Arrays.asList("heart.png", "kiss.png", "like.png"));
        LocalVideoActivity a = start(URL).get();
        assertEquals(6, ((GridLayoutManager) a.mRecyclerView.getLayoutManager()).getSpanCount());
        assertEquals(3, a.mRecyclerView.getAdapter().getItemCount());
        a.likeButton.performClick();
        assertEquals(View.VISIBLE, a.mRecyclerView.getVisibility());
        // Layout has to run before a view holder exists for position 2.
        idle(0);
        a.mRecyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The tapped position becomes selectedEmoji. A second like click hides the grid again.
        assertEquals(2, a.selectedEmoji);
        a.likeButton.performClick();
        assertEquals(View.GONE, a.mRecyclerView.getVisibility());
    }
}
