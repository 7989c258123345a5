/*
 * Drives LiveVideoCallActivity end to end against the API and socket servers started in setUp. Two
 * activities in one process play the two sides of a call. Both sides share static state in
 * Constant, so call() switches Constant.currentUser back and forth while the signaling thread is
 * parked, and each side's messages carry its own identity. waitFor mixes main-looper idling with
 * real sleeps, because replies arrive on background threads. The tests cover the waiting
 * countdown, call setup, in-call controls, reporting, hang-up, back handling, audio routing,
 * blocked replies and permission denial.
 */
package com.ixlefen.randomcall.freetalk;

import static android.media.AudioManager.ACTION_HEADSET_PLUG;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.live.video.call.api.ApiClient;
import app.live.video.call.api.ApiService;
import app.live.video.call.rtc.AppRTCAudioManager;

import com.ixlefen.randomcall.freetalk.retromodel.RegisterModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

/** Two users of the app call each other through the in-process servers and the WebRTC stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveVideoCallTest {
    /**
     * The one Robolectric application that every activity here shares. Preferences, permissions
     * and broadcasts set on it therefore reach all of them.
     */
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller built by open is kept here, so tearDown can run each activity's destroy
     * step before the next test begins.
     */
    List<ActivityController<LiveVideoCallActivity>> opened = new ArrayList<>();
    ApiService api;
    /**
     * Two users registered fresh through the API in setUp. Their ids are what the reporting and
     * blocking tests check against.
     */
    RegisterModel ann, bob;

    @Before
    public void setUp() throws Exception {
        // Tests set these system properties to choose what the call flow receives. System
        // properties live for the whole JVM, so they are cleared here to stop one test's values
        // from leaking into the next.
        for (String p : new String[]{"video_status", "video_link", "block_message"}) System.clearProperty(p);
        // The first returned port serves the REST API and the second serves the socket connection,
        // as the two URLs written below show.
        int[] ports = server.Servers.start(0, 0);
        // commit() writes before it returns, so both URLs are in place before the API client is
        // built a few lines later.
        app.getSharedPreferences(Constant.SHARED_PREF, 0).edit().putString("api_url", "http://localhost:" + ports[0] + "/")
                .putString("socket_url", "http://localhost:" + ports[1]).commit();
        // Camera and microphone are granted up front, so the activity skips its permission
        // request. Only permissionDenialFinishes takes them back.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The emoji grid in the call screen is filled from this list, so it is loaded from the
        // same asset folder the app ships.
        Constant.emojiList = new ArrayList<>(Arrays.asList(app.getAssets().list("emojis")));
        api = ApiClient.getClient().create(ApiService.class);
        // execute() runs each request on this thread, so both users exist and have ids before any
        // test opens an activity.
        ann = api.registerUser("Ann", "a").execute().body();
        bob = api.registerUser("Bob", "b").execute().body();
    }

    @After
    public void tearDown() {
        for (ActivityController<LiveVideoCallActivity> c : opened) c.destroy();
    }

    /**
     * Polls up to 1000 rounds, idling the main looper and sleeping 10 ms each round, which gives a
     * condition at least ten seconds. Background threads post their results to the main thread,
     * and those posts run only when the looper is idled here. If the condition is still false
     * afterwards, the final assert fails the test.
     */
    static void waitFor(BooleanSupplier c) throws InterruptedException {
        for (int i = 0; i < 1000 && !c.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(c.getAsBoolean());
    }

    void setUser(RegisterModel user, String name) {
        Constant.currentUser = user;
        Constant.saveUserName(app, name);
    }

    // Constant.currentUser and the saved name are shared by both activities: each side's are set before it uses them.
    LiveVideoCallActivity open(RegisterModel user, String name) {
        setUser(user, name);
        opened.add(Robolectric.buildActivity(LiveVideoCallActivity.class).setup());
        // setup() takes the new activity through create, start and resume. Its controller is
        // stored for tearDown, and the activity itself is returned.
        return opened.get(opened.size() - 1).get();
    }

    /**
     * Queues a task that parks the signaling thread until the returned latch is counted down. Work
     * submitted to that executor afterwards waits behind it.
     */
    static CountDownLatch holdSignalingThread() {
        CountDownLatch hold = new CountDownLatch(1);
        // The parking task is queued behind anything already waiting. An interrupt only makes it
        // return early.
        PeerConnection.signalingThread.execute(() -> { try { hold.await(); } catch (InterruptedException e) { } });
        return hold;
    }

    // Ann waits in the room, Bob joins. Ann's offer and candidate leave with her name and id; Bob's answer and
    // candidate are held on the signaling thread until Bob has shown Ann, then leave with his.
    LiveVideoCallActivity[] call() throws Exception {
        // Ann opens first and alone, so her side becomes the room's initiator.
        LiveVideoCallActivity a = open(ann, "Ann");
        // Bob is opened only after Ann reports herself as initiator, so he joins as the second
        // party.
        waitFor(() -> a.signallingClient.isInitiator);
        LiveVideoCallActivity b = open(bob, "Bob");
        // isChannelReady on Bob's side means both users are in the room, so signaling work is
        // about to begin.
        waitFor(() -> b.signallingClient.isChannelReady);
        // The signaling thread is parked before the user is switched, so no signaling task can run
        // while Constant still holds Bob.
        CountDownLatch hold = holdSignalingThread();
        // open(bob) left Constant pointing at Bob, and Ann's offer must go out as Ann.
        setUser(ann, "Ann");
        waitFor(() -> a.peerConnection != null);
        hold.countDown();
        // Each empty task finishes only after everything queued before it has run. The second
        // round also drains tasks that the released ones queued while running.
        for (int i = 0; i < 2; i++) PeerConnection.signalingThread.submit(() -> { }).get();
        hold = holdSignalingThread();
        // A name shown on Bob's side means Ann's messages, sent with her identity, have reached
        // him and been handled.
        waitFor(() -> b.nameText.length() > 0);
        // Bob's answer and candidate are still parked. Switching the user now makes them leave
        // with Bob's identity once the latch is counted down.
        setUser(bob, "Bob");
        hold.countDown();
        // ICE states on both sides show that each peer has reported ICE progress. Ann's audio
        // manager shows that her side has started routing audio.
        waitFor(() -> a.peerConnection.iceConnectionState != null && b.peerConnection.iceConnectionState != null
                && a.audioManager != null);
        return new LiveVideoCallActivity[]{a, b};
    }

    @Test
    public void openingWaitsWithCountdownInRoomFromApi() throws Exception {
        LiveVideoCallActivity a = open(ann, "Ann");
        // Right after opening, with no peer yet, the waiting overlay is already up.
        assertEquals(View.VISIBLE, a.waitingLayout.getVisibility());
        waitFor(() -> a.waitingTimeText.length() > 0);
        int start = Integer.parseInt(a.waitingTimeText.getText().toString());
        // The first countdown value is read as soon as it appears. Any start from 10 to 15
        // inclusive passes.
        assertTrue(start >= 10 && start <= 15);
        // Seeing start − 1 next shows the countdown moves down one step at a time, for example 12
        // and then 11.
        waitFor(() -> a.waitingTimeText.getText().toString().equals(String.valueOf(start - 1)));
        waitFor(() -> a.signallingClient.isInitiator);
        // The room name must come from the API reply, which here is room1.
        assertEquals("room1", a.signallingClient.roomName);
        // The last entry in the static ICE server list must be the STUN address that the
        // in-process API returned.
        assertEquals("stun:localhost:3478", LiveVideoCallActivity.iceServers.get(LiveVideoCallActivity.iceServers.size() - 1).url);
    }

    @Test
    public void waitingTimerEndOpensApiVideoElseKeepsWaiting() throws Exception {
        // With video_status true and a link set, the reply tells the screen what to do when nobody
        // joins before the countdown ends.
        System.setProperty("video_status", "true");
        System.setProperty("video_link", "http://localhost/v.mp4");
        LiveVideoCallActivity a = open(ann, "Ann");
        waitFor(() -> a.signallingClient.isInitiator);
        // Forcing the remaining time to zero ends the countdown on its next tick, instead of after
        // 10 to 15 seconds.
        a.waitingTime = 0;
        waitFor(a::isFinishing);
        Intent next = shadowOf(a).getNextStartedActivity();
        // With the flag on, the activity finishes and passes the link to LocalVideoActivity as the
        // video_link extra.
        assertEquals(LocalVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://localhost/v.mp4", next.getStringExtra("video_link"));

        // With the flag off, the same timeout must change nothing on screen.
        System.setProperty("video_status", "false");
        LiveVideoCallActivity b = open(bob, "Bob");
        waitFor(() -> b.signallingClient.isInitiator);
        b.waitingTime = 0;
        // waitingTimer becoming null shows the countdown has ended, since nothing else is expected
        // to change.
        waitFor(() -> b.waitingTimer == null);
        // Nothing finishes and nothing starts, and the overlay stays visible, so the user simply
        // keeps waiting.
        assertFalse(b.isFinishing());
        assertNull(shadowOf(b).getNextStartedActivity());
        assertEquals(View.VISIBLE, b.waitingLayout.getVisibility());
    }

    @Test
    public void callSetUpShowsPeerNamesAndCountsDuration() throws Exception {
        LiveVideoCallActivity[] c = call();
        LiveVideoCallActivity a = c[0], b = c[1];
        // Each side shows the other's name and first letter. This is why call() had to send each
        // side's messages under its own identity.
        assertEquals("Bob", a.nameText.getText().toString());
        assertEquals("B", a.firstLetterText.getText().toString());
        assertEquals("Ann", b.nameText.getText().toString());
        assertEquals("A", b.firstLetterText.getText().toString());
        // Ann made the offer, so she holds Bob's answer as her remote description, and Bob holds
        // her offer as his.
        assertEquals(SessionDescription.Type.ANSWER, a.peerConnection.remoteDescription.type);
        assertEquals(SessionDescription.Type.OFFER, b.peerConnection.remoteDescription.type);
        assertEquals(PeerConnection.IceConnectionState.CONNECTED, a.peerConnection.iceConnectionState);
        assertEquals(PeerConnection.IceConnectionState.CONNECTED, b.peerConnection.iceConnectionState);
        for (LiveVideoCallActivity x : c) {
            assertEquals(View.GONE, x.waitingLayout.getVisibility());
            // One child in the banner container means a banner ad was added once the call started.
            assertEquals(1, ((ViewGroup) x.findViewById(R.id.linearAdsBanner)).getChildCount());
            // The test waits for at least two seconds of call time, then the duration text must
            // match the counter in HH:MM:SS form; for example, 2 gives 00:00:02.
            waitFor(() -> x.callDuration >= 2);
            assertEquals(String.format("00:00:%02d", x.callDuration), x.durationText.getText().toString());
        }
    }

    @Test
    public void controlsReachPeer() throws Exception {
        LiveVideoCallActivity[] c = call();
        LiveVideoCallActivity a = c[0], b = c[1];
        // Muting disables the local audio track and swaps the icon to the mic-off drawable. A
        // second click enables the track again.
        a.micButton.performClick();
        assertFalse(a.localAudioTrack.enabled);
        assertEquals(R.drawable.ic_mic_off_icon, shadowOf(a.micButton.getDrawable()).getCreatedFromResId());
        a.micButton.performClick();
        assertTrue(a.localAudioTrack.enabled);

        // Switching to the back camera turns off mirroring in the local view and on the capturer.
        // The peer is told as well, so Bob's remote view stops mirroring too.
        a.cameraSwitchButton.performClick();
        assertFalse(a.localRenderer.mirror);
        assertFalse(((CameraVideoCapturer) a.videoCapturer).front);
        waitFor(() -> !b.remoteRenderer.mirror);

        // Tapping the remote view hides both control bars. Tapping the local view brings the
        // bottom bar back.
        a.remoteRenderer.performClick();
        assertEquals(View.GONE, a.topContainer.getVisibility());
        assertEquals(View.GONE, a.bottomContainer.getVisibility());
        a.localRenderer.performClick();
        assertEquals(View.VISIBLE, a.bottomContainer.getVisibility());

        a.likeButton.performClick();
        assertEquals(View.VISIBLE, a.emojiRecyclerView.getVisibility());
        ViewGroup content = b.findViewById(android.R.id.content);
        // The emoji grid fills asynchronously, so the test waits for its first cell before tapping
        // it.
        waitFor(() -> a.emojiRecyclerView.getChildCount() > 0);
        a.emojiRecyclerView.getChildAt(0).performClick();
        // Bob's content view gains a second child for the received emoji. After two seconds of
        // looper time only the original layout is left.
        waitFor(() -> content.getChildCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void reportBlocksPeerThroughApi() throws Exception {
        LiveVideoCallActivity a = call()[0];
        // call() left Constant pointing at Bob, and the report has to be sent as Ann.
        Constant.currentUser = ann;
        a.bannerUserButton.performClick();
        AlertDialog reasons = (AlertDialog) ShadowDialog.getLatestDialog();
        // The report dialog offers four reasons. Picking the second one blocks the peer, shows a
        // toast and finishes the activity.
        assertEquals(4, reasons.getListView().getCount());
        reasons.getListView().performItemClick(null, 1, 1);
        waitFor(a::isFinishing);
        assertTrue(ShadowToast.showedToast("Blocked user Successfully"));
        // Afterwards the API answers Bob with status false but still serves Ann, so only the
        // reported peer is blocked.
        assertFalse(api.getCallUser(bob.getId(), "d", "Bob").execute().body().isStatus());
        assertTrue(api.getCallUser(ann.getId(), "d", "Ann").execute().body().isStatus());
    }

    @Test
    public void reportWhileWaitingAloneBlocksNoEarlierPartner() throws Exception {
        // A partner id left over from an earlier call is planted before Ann opens alone.
        Constant.opponentUserId = bob.getId();
        LiveVideoCallActivity a = open(ann, "Ann");
        waitFor(() -> a.signallingClient.isInitiator);
        a.bannerUserButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        waitFor(a::isFinishing);
        // Bob still gets status true, so reporting while nobody is connected does not block the
        // leftover id.
        assertTrue(api.getCallUser(bob.getId(), "d", "Bob").execute().body().isStatus());
    }

    @Test
    public void hangUpEndsPeerCall() throws Exception {
        LiveVideoCallActivity[] c = call();
        LiveVideoCallActivity a = c[0], b = c[1];
        // The capturer is saved before hanging up because the activity clears its own field.
        CameraVideoCapturer capturer = (CameraVideoCapturer) a.videoCapturer;
        a.disconnectButton.performClick();
        // Every check here runs right after performClick, so the teardown happens inside the click
        // itself rather than being posted for later.
        assertTrue(a.isFinishing());
        assertNull(a.peerConnection);
        assertNull(a.durationTimer);
        assertFalse(capturer.capturing);
        assertNull(a.videoCapturer);
        assertNull(a.peerConnectionFactory);
        assertNull(a.eglBase);
        // Bob learns of the hang-up through signaling and finishes with a toast. A toast count of
        // one shows that Ann's side showed none.
        waitFor(b::isFinishing);
        assertEquals("caller disconnect your call", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void backShowsInterstitialWhoseDismissalEndsCallElseFinishes() throws Exception {
        LiveVideoCallActivity a = call()[0];
        // During a connected call, back shows an interstitial instead of leaving at once.
        a.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(a.isFinishing());
        // Three seconds of looper time let the interstitial close. Its closing ends the call and
        // marks it as ended by the user.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(a.isFinishing());
        assertTrue(a.isDisconnectedByUser);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With no active network there is no ad step, so back on a fresh screen finishes at once.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LiveVideoCallActivity b = open(bob, "Bob");
        b.onBackPressed();
        assertTrue(b.isFinishing());
    }

    @Test
    public void audioManagerRoutesAndRestores() throws Exception {
        AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Mute and the speaker setting are set before the call. This lets the test see the call
        // override them and then bring the mute back.
        am.setMicrophoneMute(true);
        Constant.setSpeakerOn(app, true);
        LiveVideoCallActivity[] c = call();
        // Bob's focus listener is saved now. Ann hangs up first and Bob closes last, so his
        // listener is the last one given back.
        AudioManager.OnAudioFocusChangeListener focus = c[1].audioManager.audioFocusChangeListener;
        // Every check here uses the single system AudioManager that both activities share.
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, am.getMode());
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, shadowOf(am).getLastAudioFocusRequest().durationHint);
        assertFalse(am.isMicrophoneMute());
        assertEquals(AppRTCAudioManager.AudioDevice.SPEAKER_PHONE, c[0].audioManager.selectedAudioDevice);
        assertTrue(am.isSpeakerphoneOn());
        // A headset-plug broadcast with state 1 moves Ann's output from speaker to wired headset
        // and turns the speakerphone off.
        app.sendBroadcast(new Intent(ACTION_HEADSET_PLUG).putExtra("state", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppRTCAudioManager.AudioDevice.WIRED_HEADSET, c[0].audioManager.selectedAudioDevice);
        assertFalse(am.isSpeakerphoneOn());

        c[0].disconnectButton.performClick();
        waitFor(c[1]::isFinishing);
        // Once both sides have closed, the mode is back to normal, the mute set before the call is
        // restored, the speaker is off, and the headset receiver is unregistered.
        assertEquals(AudioManager.MODE_NORMAL, am.getMode());
        assertTrue(am.isMicrophoneMute());
        assertFalse(am.isSpeakerphoneOn());
        assertSame(focus, shadowOf(am).getLastAbandonedAudioFocusListener());
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(ACTION_HEADSET_PLUG)));
    }

    @Test
    public void blockedAnswerAsksAgainOrShowsBannedDialog() throws Exception {
        // Ann blocks Bob through the API before he opens.
        api.blockUser(ann.getId(), bob.getId()).execute();
        // With block_message set to user_block, the blocked reply is handled quietly: isBlocked
        // becomes true and no dialog is shown.
        System.setProperty("block_message", "user_block");
        LiveVideoCallActivity b = open(bob, "Bob");
        waitFor(() -> Constant.isBlocked);
        assertNull(ShadowDialog.getLatestDialog());
        // Making Ann the current user lets a later attempt succeed. A non-empty room name then
        // shows that Bob's side asked again.
        Constant.currentUser = ann;
        waitFor(() -> !b.signallingClient.roomName.isEmpty());

        // Any other block message is shown to the user in a dialog, and its positive button
        // finishes the screen.
        System.setProperty("block_message", "You are banned");
        LiveVideoCallActivity banned = open(bob, "Bob");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You are banned", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(banned.isFinishing());
    }

    @Test
    public void permissionDenialFinishes() throws Exception {
        // With camera and microphone denied, the activity asks for them itself, using request code
        // 1.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        LiveVideoCallActivity a = open(ann, "Ann");
        waitFor(() -> shadowOf(a).getLastRequestedPermission() != null);
        assertEquals(1, shadowOf(a).getLastRequestedPermission().requestCode);
        a.cameraSwitchButton.performClick(); // no camera yet
        // Both results are -1, which is PackageManager.PERMISSION_DENIED. The activity then
        // finishes and leaves its signalling socket null.
        a.onRequestPermissionsResult(1, shadowOf(a).getLastRequestedPermission().requestedPermissions, new int[]{-1, -1});
        assertTrue(a.isFinishing());
        assertNull(a.signallingClient.socket);
    }
}
