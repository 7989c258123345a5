/*
 * Runs one random video call between this device and a peer matched by a server. WebRTC carries
 * the media, and a socket-based SignallingClient exchanges the offer, the answer and the ICE
 * candidates. onCreate builds the UI, the ads and a waiting countdown, then fetchCallDetails asks
 * the API for a room and ICE servers. Once camera and microphone permission are granted, initCall
 * connects the socket and builds the PeerConnectionFactory, the camera capturer and the local
 * tracks. SignallingClient then drives the call through the SignalingInterface callbacks:
 * onTryToStart creates the peer connection, the initiator sends an offer and the other side
 * answers in onOfferReceived. Joining the room or receiving the answer starts audio routing and
 * the duration timer, and hangup tears everything down in a fixed order before finishing the
 * activity.
 */
package com.ixlefen.randomcall.freetalk;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.live.video.call.AudioRecordErrorListener;
import app.live.video.call.AudioTrackErrorListener;
import app.live.video.call.BaseActivity;
import app.live.video.call.CallDurationTask;
import app.live.video.call.FullScreenAdListener;
import app.live.video.call.ReportReasonClickListener;
import app.live.video.call.ShowEmojiRunnable;
import app.live.video.call.WaitingTimerTask;
import app.live.video.call.adapter.EmojiAdapter;
import app.live.video.call.api.ApiClient;
import app.live.video.call.api.ApiService;
import app.live.video.call.rtc.AppRTCAudioManager;
import app.live.video.call.rtc.AudioFocusListener;
import app.live.video.call.rtc.CustomPeerConnectionObserver;
import app.live.video.call.rtc.CustomSdpObserver;
import app.live.video.call.rtc.SignallingClient;
import app.live.video.call.rtc.VideoCallBluetoothManager;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ixlefen.randomcall.freetalk.retromodel.StunServerModel;
import com.ixlefen.randomcall.freetalk.retromodel.VideoCallUserModel;

import io.socket.client.IO;

import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.SSLContext;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.Camera1Enumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.Logging;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;
import org.webrtc.audio.AudioDeviceModule;
import org.webrtc.audio.JavaAudioDeviceModule;

/**
 * Serves both as the click handler for every call control and as the SignalingInterface callback
 * that SignallingClient invokes. initCall installs it through signallingClient.callback before the
 * socket connects.
 */
public class LiveVideoCallActivity extends BaseActivity implements View.OnClickListener, SignallingClient.SignalingInterface {
    public ImageView disconnectButton, bannerUserButton, micButton, cameraSwitchButton, likeButton;
    public TextView nameText, durationText, firstLetterText, waitingTimeText;
    public RelativeLayout topContainer, bottomContainer, waitingLayout;
    public LinearLayout nativeAdsLayout;
    public RecyclerView emojiRecyclerView;
    public EmojiAdapter emojiAdapter;

    /**
     * controlsVisible tracks whether the top and bottom bars are shown, and micOn mirrors whether
     * localAudioTrack is enabled. localMirrored holds the local preview's mirror flag, which is
     * also sent to the peer as its camera flag. All three start true to match the initial layout
     * and the renderer setup in initCall.
     */
    public boolean controlsVisible = true, micOn = true, localMirrored = true;
    /**
     * Created in startAudioManager and cancelled in hangup. A new pair replaces any old one, so at
     * most one duration task is scheduled through these fields.
     */
    public TimerTask durationTask;
    public Timer durationTimer;
    public final Handler handler = new Handler();
    /**
     * This list is static, so it outlives the activity and is shared by later instances.
     * fetchCallDetails clears and refills it from the server, and initCall substitutes a fallback
     * list only while it is still empty, so createPeerConnection reads whichever list was set
     * last.
     */
    public static List<PeerConnection.IceServer> iceServers = new ArrayList<>();
    public AppRTCAudioManager audioManager;

    public SignallingClient signallingClient;
    /**
     * Reset to zero every time startAudioManager schedules a new CallDurationTask.
     */
    public long callDuration = 0;
    /**
     * Set before hangup on exits the user chose, such as the disconnect button or a failed details
     * request. While it is false, hangup shows the "caller disconnect" toast and onDestroy calls
     * hangup itself.
     */
    public boolean isDisconnectedByUser = false;
    public VideoCapturer videoCapturer;
    public SurfaceViewRenderer localRenderer, remoteRenderer;
    public PeerConnectionFactory peerConnectionFactory;
    public VideoTrack localVideoTrack;
    public AudioTrack localAudioTrack;
    public VideoSource videoSource;
    public AudioSource audioSource;
    public MediaConstraints audioConstraints, offerConstraints;
    public EglBase eglBase;
    public SurfaceTextureHelper surfaceTextureHelper;
    /**
     * Null until onTryToStart builds it, and null again after hangup, so the asynchronous SDP and
     * candidate handlers check it before use.
     */
    public PeerConnection peerConnection;

    public Timer waitingTimer;
    public TimerTask waitingTimerTask;
    public final Handler waitingHandler = new Handler();
    /**
     * Starting value of the waiting countdown, picked in onCreate from Constant.randomBetween(10,
     * 15) and handed to WaitingTimerTask through this activity.
     */
    public long waitingTime;
    public InterstitialAd interstitialAd;
    public int videoCount, blockedCount;
    public com.facebook.ads.AdView fbBannerAd;
    public AdView bannerAdView,adView;

    public String className = LiveVideoCallActivity.class.getSimpleName();

    public LiveVideoCallActivity() {
    }

    /**
     * Converts dp to pixels using the horizontal physical dpi rather than the logical density.
     * With an xdpi of 320 the factor is 2, so dpToPx(150) returns 300 and dpToPx(100) returns 200.
     */
    public int dpToPx(int i) {
        return Math.round(i * (getResources().getDisplayMetrics().xdpi / 160.0f));
    }

    /**
     * Builds the single PeerConnection from the current iceServers and attaches the local audio
     * and video tracks as one stream. It needs initCall to have created peerConnectionFactory,
     * localAudioTrack and localVideoTrack first. onTryToStart sets isStarted right after calling
     * it, so a call gets one connection.
     */
    public final void createPeerConnection() {
        PeerConnection.RTCConfiguration rTCConfiguration = new PeerConnection.RTCConfiguration(iceServers);
        // TCP candidates are not gathered, and all media shares one transport with RTCP
        // multiplexed onto it. Gathering continues after the first set, so network changes later
        // in the call still yield new candidates, and the DTLS certificate uses an ECDSA key.
        rTCConfiguration.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;
        rTCConfiguration.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
        rTCConfiguration.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
        rTCConfiguration.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
        rTCConfiguration.keyType = PeerConnection.KeyType.ECDSA;
        peerConnection = peerConnectionFactory.createPeerConnection(rTCConfiguration, new CustomPeerConnectionObserver("localPeerCreation") {
            // Remote media arrives on a WebRTC thread. Only the first video track of the stream is
            // rendered, its sink is attached on the UI thread, and any failure from addSink is
            // printed and ignored.
            public void onAddStream(MediaStream mediaStream) {
                Log.d(this.logTag, "onAddStream() called with: mediaStream = [" + mediaStream + "]");
                final VideoTrack videoTrack = mediaStream.videoTracks.get(0);
                LiveVideoCallActivity.this.runOnUiThread(() -> {
                    try {
                        videoTrack.addSink(remoteRenderer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }

            // Each locally gathered candidate goes to the peer as a "candidate" message. Its
            // label, id and candidate keys are exactly what onIceCandidateReceived on the other
            // side reads back. The sender's nickname, device id and user id ride along so the
            // receiver can show the opponent's name and record the id that blockUser later uses.
            public void onIceCandidate(IceCandidate iceCandidate) {
                Log.d(this.logTag, "onIceCandidate() called with: iceCandidate = [" + iceCandidate + "]");

                SignallingClient client = LiveVideoCallActivity.this.signallingClient;
                try {
                    JSONObject json = new JSONObject();
                    json.put("type", "candidate");
                    json.put("label", iceCandidate.sdpMLineIndex);
                    json.put("id", iceCandidate.sdpMid);
                    json.put("candidate", iceCandidate.sdp);
                    json.put("nikename", Constant.getUserName(null));
                    json.put("device_id", Constant.getDeviceId());
                    json.put("user_id", Constant.currentUser.getId());
                    client.socket.emit("message", json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Only the DISCONNECTED ICE state ends the call here; every other state is just
            // logged. The hangup is posted to the UI thread because it releases views and finishes
            // the activity.
            public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
                Log.d(this.logTag, "onIceConnectionChange() called with: iceConnectionState = [" + iceConnectionState + "]");
                if (iceConnectionState != null && iceConnectionState.toString().equals("DISCONNECTED")) {
                    LiveVideoCallActivity.this.runOnUiThread(() -> hangup());
                }
            }
        });
        // The stream takes the ids "102", "100" and "101", and both of its tracks come from
        // initCall.
        MediaStream localStream = peerConnectionFactory.createLocalMediaStream("102");
        localStream.addTrack(localAudioTrack);
        localStream.addTrack(localVideoTrack);

        peerConnection.addStream(localStream);
    }

    /**
     * Runs only after onOfferReceived has applied the remote offer. It creates an answer with
     * empty constraints, installs it as the local description and sends it through
     * SignallingClient. The null check covers a hangup that disposed the connection before the
     * asynchronous answer arrived.
     */
    public final void doAnswer() {
        peerConnection.createAnswer(new CustomSdpObserver("localCreateAns") {
            public void onCreateSuccess(SessionDescription sessionDescription) {
                super.onCreateSuccess(sessionDescription);
                if (peerConnection != null) {
                    Log.e("testing", "doAnswer : onCreateSuccess " + sessionDescription);
                    peerConnection.setLocalDescription(new CustomSdpObserver("localSetLocal"), sessionDescription);
                    signallingClient.emitSessionDescription(sessionDescription);
                }
            }
        }, new MediaConstraints());
    }

    /**
     * Initiator side: requests an offer that asks to receive both audio and video, installs it
     * locally and sends it to the peer. The peer's reply comes back through onAnswerReceived.
     */
    public final void doCall() {
        offerConstraints = new MediaConstraints();
        offerConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        offerConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));

        peerConnection.createOffer(new CustomSdpObserver("localCreateOffer") {
            public void onCreateSuccess(SessionDescription sessionDescription) {
                super.onCreateSuccess(sessionDescription);
                peerConnection.setLocalDescription(new CustomSdpObserver("localSetLocalDesc"), sessionDescription);
                signallingClient.emitSessionDescription(sessionDescription);
            }
        }, offerConstraints);
    }

    /**
     * Asks the API for a call slot for this user and device. A body with status true fills the
     * room name and the ICE servers, then moves on to the permission check and initCall. A status
     * of false marks the user as blocked, then either repeats this request or shows a dialog whose
     * only button hangs up. A null body does nothing, and a network failure ends the call with a
     * toast.
     */
    public void fetchCallDetails() {
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        apiService.getCallUser(Constant.currentUser.getId(), Constant.getDeviceId(), Constant.getUserName(this)).enqueue(new Callback<VideoCallUserModel>() {
            public void onResponse(Call<VideoCallUserModel> call, Response<VideoCallUserModel> t) {
                VideoCallUserModel item = t.body();
                if (item != null) {
                    // videoCount and Constant.videoLink are stored whatever the status turns out
                    // to be.
                    videoCount = item.getVideo_count();
                    Constant.videoLink = item.getVideo_link();
                    if (item.isStatus()) {
                        Constant.isBlocked = false;
                        Constant.blockMessage = "user_block";
                        Constant.videoStatus = item.getVideo_status();
                        item.getUser_id();
                        // roomName has to be set here, before initCall, because initCall joins
                        // this room and registers a socket handler under the same name.
                        signallingClient.roomName = item.getRoom_id();
                        // The server's list replaces the previous static list, each entry adding
                        // its url, username and password. When the server sends no entries the
                        // list stays empty, and initCall then adds its fallback servers.
                        iceServers.clear();
                        ArrayList<StunServerModel> stun_server = item.getStun_server();
                        if (stun_server != null && stun_server.size() > 0) {
                            for (int i = 0; i < stun_server.size(); i++) {
                                StunServerModel stunServerModel = stun_server.get(i);
                                PeerConnection.IceServer iceServer = PeerConnection.IceServer.builder(stunServerModel.getUrl()).setUsername(stunServerModel.getUnm()).setPassword(stunServerModel.getPsw()).createIceServer();
                                iceServers.add(iceServer);
                            }
                        }

                        // Request code 1 ties this request to onRequestPermissionsResult, which
                        // runs initCall only when both permissions are granted.
                        if (ContextCompat.checkSelfPermission(LiveVideoCallActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(LiveVideoCallActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                            initCall();
                        } else
                            ActivityCompat.requestPermissions(LiveVideoCallActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 1);
                    } else {
                        // The block message defaults to "user_block" when the response carries
                        // none.
                        Constant.isBlocked = true;
                        if (item.getBlock_message() != null)
                            Constant.blockMessage = item.getBlock_message();
                        else
                            Constant.blockMessage = "user_block";

                        // The message "user_block" leads straight into another fetchCallDetails
                        // request with no delay. Any other text is shown in a "Banned" dialog.
                        if (Constant.blockMessage.equals("user_block")) {
                            fetchCallDetails();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(LiveVideoCallActivity.this);
                            builder.setTitle("Banned");
                            builder.setMessage(Constant.blockMessage);
                            DialogInterface.OnClickListener onClickok = new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    hangup();

                                }
                            };
                            builder.setPositiveButton("Exit", onClickok);
                            builder.show();
                        }
                    }
                }
            }

            // isDisconnectedByUser is set first, so hangup finishes without the "caller
            // disconnect" toast and only the "No connection" toast appears.
            public void onFailure(Call<VideoCallUserModel> call, Throwable t) {
                isDisconnectedByUser = true;
                hangup();
                Toast.makeText(LiveVideoCallActivity.this, "No connection, try again", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Ends the call and finishes the activity. Timers stop first so no tick task runs against
     * torn-down state. The peer connection is closed and disposed before the factory that made it,
     * the renderers are released before the EglBase whose context they use, and capture stops
     * before the video source is disposed. Each nullable resource is nulled after release, so a
     * repeated call skips it. An exception stops the remaining cleanup, but the finally block
     * still finishes the activity.
     */
    public final void hangup() {
        try {
            if (durationTimer != null) {
                durationTimer.cancel();
                durationTimer = null;
            }
            if (durationTask != null) {
                durationTask.cancel();
                durationTask = null;
            }
            stopWaitingTimer();

            if (peerConnection != null) {
                peerConnection.close();
                peerConnection.dispose();
                peerConnection = null;
            }
            signallingClient.close();
            if (localRenderer != null) {
                localRenderer.release();
                localRenderer = null;
            }
            if (remoteRenderer != null) {
                remoteRenderer.release();
                remoteRenderer = null;
            }
            if (videoCapturer != null) {
                videoCapturer.stopCapture();
                videoCapturer.dispose();
                videoCapturer = null;
            }
            if (videoSource != null) {
                videoSource.dispose();
                videoSource = null;
            }
            if (audioSource != null) {
                audioSource.dispose();
                audioSource = null;
            }
            if (surfaceTextureHelper != null) {
                surfaceTextureHelper.dispose();
                surfaceTextureHelper = null;
            }
            if (peerConnectionFactory != null) {
                peerConnectionFactory.dispose();
                peerConnectionFactory = null;
            }
            if (eglBase != null) {
                eglBase.release();
                eglBase = null;
            }

            if (audioManager != null) {
                audioManager.stop();
                audioManager = null;
            }
            // Stops the internal tracing that initCall enabled through
            // setEnableInternalTracer(true).
            PeerConnectionFactory.stopInternalTracingCapture();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // A user-initiated exit finishes silently. Otherwise the toast tells the user the
            // other side ended the call, and both branches finish the activity.
            if (isDisconnectedByUser)
                finish();
            else {
                Toast.makeText(this, "caller disconnect your call", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Called on the UI thread from startAudioManager once the call connects. It removes the
     * waiting overlay and stops its countdown.
     */
    public void hideWaitingMessage() {
        waitingLayout.setVisibility(View.GONE);
        stopWaitingTimer();
    }

    /**
     * Creates the shared EGL context that both renderers, the encoder and decoder factories and
     * the capture SurfaceTextureHelper all use, so it must run before initCall builds the factory.
     * The local preview keeps its full frame (fit), while the remote video fills the screen and
     * may be cropped (fill). The local surface is placed above the remote one as a media overlay.
     */
    public final void initRenderers() {
        eglBase = EglBase.create();
        localRenderer.init(eglBase.getEglBaseContext(), null);
        localRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
        remoteRenderer.init(eglBase.getEglBaseContext(), null);
        remoteRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);

        localRenderer.setZOrderMediaOverlay(true);
        localRenderer.setEnableHardwareScaler(true);
        localRenderer.setEnableHardwareScaler(false);
    }

    /**
     * Called by SignallingClient when the peer's offer arrives. A non-initiator that has not
     * started yet first tries to create the peer connection. The offer's sdp then becomes the
     * remote description, an answer is created and the local preview shrinks to its corner box. If
     * no peer connection exists at this point, nothing else happens.
     */
    public void onOfferReceived(JSONObject json) {
        if (!signallingClient.isInitiator && !signallingClient.isStarted) {
            onTryToStart();
        }

        try {
            if (peerConnection != null) {
                peerConnection.setRemoteDescription(
                        new CustomSdpObserver("localSetRemote"),
                        new SessionDescription(SessionDescription.Type.OFFER, json.getString("sdp")));
                doAnswer();
                setLocalVideoLayout(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Initiator side. The type string is lowercased before fromCanonicalForm, so "ANSWER" and
     * "answer" both map to the same type. Afterwards the local preview is resized on the UI thread
     * to a box 100 dp wide and 150 dp tall, and startAudioManager runs.
     */
    public void onAnswerReceived(JSONObject json) {
        try {
            peerConnection.setRemoteDescription(new CustomSdpObserver("localSetRemote"),
                    new SessionDescription(SessionDescription.Type.fromCanonicalForm(json.getString("type").toLowerCase()), json.getString("sdp")));

            runOnUiThread(() -> {
                if (localRenderer!=null) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) localRenderer.getLayoutParams();
                    if (true) {
                        params.height = dpToPx(150);
                        params.width = dpToPx(100);
                        params.setMargins(10, 10, 10, 10);
                        params.gravity = Gravity.END;
                    } else {
                        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    }

                localRenderer.setLayoutParams(params);
            }
        });

            startAudioManager();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors the remote renderer exactly when the peer's cameraFlag is true. The peer sends that
     * flag from its camera-switch button, carrying its own local mirror state.
     */
    public void onCameraFlagReceived(JSONObject json) {
        try {
            boolean isCameraOn = json.getBoolean("cameraFlag");
            remoteRenderer.setMirror(isCameraOn);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the room that this side's media is ready. Unlike onJoinedRoom, it does not start the
     * audio manager.
     */
    public void onCreatedRoom() {
        signallingClient.emitMessage("got user media");
    }

    /**
     * Each received candidate also carries the sender's nickname and user id. The opponent's name,
     * its uppercase first letter and Constant.opponentUserId are therefore refreshed on the UI
     * thread for every candidate. A missing key in that naming part is printed inside the runnable
     * and does not stop the candidate from being added. Candidates that arrive before the peer
     * connection exists are not added.
     */
    public void onIceCandidateReceived(JSONObject json) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String user_name = json.getString("nikename");
                        Constant.opponentUserId = json.getString("user_id");

                        // An empty nickname leaves the first-letter badge as it was, while the
                        // name text is still set.
                        if (user_name != null && !user_name.equals("")) {
                            char firstChar = user_name.charAt(0);
                            firstLetterText.setText(String.valueOf(firstChar).toUpperCase());
                        }

                        nameText.setText(user_name);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            if (peerConnection != null) {
                // The IceCandidate constructor takes sdpMid, sdpMLineIndex and sdp, which are the
                // id, label and candidate keys written by onIceCandidate.
                peerConnection.addIceCandidate(new IceCandidate(json.getString("id"), json.getInt("label"), json.getString("candidate")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Joining side: announces its media and at once starts audio routing, removes the waiting
     * overlay and starts the duration timer, without waiting for any answer.
     */
    public void onJoinedRoom() {
        signallingClient.emitMessage("got user media");
        startAudioManager();
    }

    /**
     * The emoji_count value is passed on as the id for ShowEmojiRunnable, together with
     * emoji_name, and shown on the UI thread.
     */
    public void onEmojiReceived(JSONObject json) {
        try {
            String emojiName = json.getString("emoji_name");
            int emojiId = json.getInt("emoji_count");
            runOnUiThread(new ShowEmojiRunnable(LiveVideoCallActivity.this,emojiId, emojiName));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the UI thread and starts the call only when three things hold: the call is not
     * already started, initCall has produced localVideoTrack, and SignallingClient reports the
     * channel ready. isStarted is set before the offer, so a repeated trigger does not build a
     * second connection. Only the initiator calls doCall; the other side waits for
     * onOfferReceived.
     */
    public void onTryToStart() {
        this.runOnUiThread(() -> {
            if (!signallingClient.isStarted && localVideoTrack != null && signallingClient.isChannelReady) {
                createPeerConnection();
                signallingClient.isStarted = true;
                if (signallingClient.isInitiator)
                    doCall();

            }
        });
    }

    /**
     * Loads an anchored adaptive banner sized to the full screen width in dp. For example, 1080
     * pixels at a density of 2.75 gives 392 dp after truncation. The container is emptied first,
     * so repeated calls replace the banner rather than stack banners. A null adaptive size falls
     * back to the standard banner size.
     */
    public void loadAdsBanner() {
        if (Constant.isAdsEnabled(this)) {
            LinearLayout adContainer = findViewById(R.id.linearAdsBanner);
            adContainer.removeAllViews();
            if (Constant.isAdsEnabled(LiveVideoCallActivity.this)) {
                adView = new AdView(LiveVideoCallActivity.this);
                Display display = LiveVideoCallActivity.this.getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);

                float widthPixels = outMetrics.widthPixels;
                float density = outMetrics.density;
                int adWidth = (int) (widthPixels / density);
                AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(LiveVideoCallActivity.this, adWidth);
                if (adSize == null)
                    adSize = AdSize.BANNER;
                adView.setAdSize(adSize);
                adView.setAdUnitId(getResources().getString(R.string.admob_banner));
                AdRequest adRequest =
                        new AdRequest.Builder().build();
                adContainer.addView(adView);
                adView.loadAd(adRequest);
            }
        }
    }

    /**
     * Builds the whole local side of the call, once fetchCallDetails has set roomName and both
     * permissions are granted. The order matters: the renderers come first for the EGL context,
     * then the socket and its handlers, then the factory, the camera capturer and the local
     * tracks. For the initiator it ends with onTryToStart.
     */
    public void initCall() {
        initRenderers();
        // When the server supplied no ICE servers, a fallback list of one public STUN server and
        // one TURN server with fixed credentials is used instead.
        if (iceServers == null || iceServers.size() == 0) {
            iceServers = new ArrayList<>();
            PeerConnection.IceServer stunServer = PeerConnection.IceServer.builder("stun:stun.l.google.com:19302").createIceServer();
            iceServers.add(stunServer);
            PeerConnection.IceServer numb = PeerConnection.IceServer.builder("turn:numb.viagenie.ca")
                    .setUsername("turn-user@mail.example")
                    .setPassword("TURN_PASSWORD")
                    .createIceServer();
            iceServers.add(numb);
        }
        // Installed before the socket connects, so events that arrive right after the connection
        // reach this activity.
        signallingClient.callback = this;

        CameraVideoCapturer videoCapturer = null;
        try {
            SSLContext ctx = SSLContext.getInstance("TLS");

            ctx.init(null, signallingClient.trustManagers, null);
            signallingClient.socket = IO.socket(Constant.getSocketUrl());

            signallingClient.socket.connect();
            Log.d("SignallingClient", "init() called");

            // The room is joined only when the name is non-empty; otherwise the socket connects
            // but stays outside any room.
            if (!signallingClient.roomName.isEmpty()) {
                signallingClient.joinRoom(signallingClient.roomName);
            }

            // Each socket event is forwarded to its SignallingClient handler, and "full" and "log"
            // go to static handlers. The room-specific event is keyed by roomName as it is now, so
            // a later change to roomName does not re-register it.
            signallingClient.socket.on("created", (args) -> {
                signallingClient.onCreated(args);
            });

            signallingClient.socket.on("full", (args) -> {
                SignallingClient.onFull(args);
            });

            signallingClient.socket.on("join", (args) -> {
                signallingClient.onJoined(args);

            });

            signallingClient.socket.on(signallingClient.roomName, (args) -> {
                signallingClient.onRoomEvent(args);
            });

            signallingClient.socket.on("log", (args) -> {
                SignallingClient.onLog(args);
            });

            signallingClient.socket.on("bye", (args) -> {
                signallingClient.onBye(args);

            });

            signallingClient.socket.on("message", (args) -> {
                signallingClient.onMessage(args);

            });
        } catch (URISyntaxException | NoSuchAlgorithmException | KeyManagementException e1) {
            // A malformed socket URL or a TLS setup failure is only printed, and setup goes on
            // with the media side.
            e1.printStackTrace();
        }

        // Enables the Intel VP8 field trial and the internal tracer; hangup later stops the tracer
        // with stopInternalTracingCapture.
        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(this).setFieldTrials("WebRTC-IntelVP8/Enabled/").setEnableInternalTracer(true).createInitializationOptions());
        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        // The two true arguments enable the Intel VP8 encoder and H.264 High profile. The encoder
        // and decoder share the renderers' EGL context.
        DefaultVideoEncoderFactory defaultVideoEncoderFactory = new DefaultVideoEncoderFactory(
                eglBase.getEglBaseContext(),
                true,
                true);
        DefaultVideoDecoderFactory defaultVideoDecoderFactory = new DefaultVideoDecoderFactory(eglBase.getEglBaseContext());
        // The hardware echo canceller and noise suppressor are turned off. Recording and playback
        // errors go to listener objects built with this activity.
        AudioDeviceModule audioDeviceModule = JavaAudioDeviceModule.builder(this)
                .setUseHardwareAcousticEchoCanceler(false)
                .setUseHardwareNoiseSuppressor(false)
                .setAudioRecordErrorCallback(new AudioRecordErrorListener(this))
                .setAudioTrackErrorCallback(new AudioTrackErrorListener(this))
                .createAudioDeviceModule();
        peerConnectionFactory = PeerConnectionFactory.builder()
                .setOptions(options)
                .setAudioDeviceModule(audioDeviceModule)

                .setVideoEncoderFactory(defaultVideoEncoderFactory)
                .setVideoDecoderFactory(defaultVideoDecoderFactory)
                .createPeerConnectionFactory();

        // Enumerates cameras through the Camera1 API without texture capture. The first front
        // camera that yields a capturer is used.
        Camera1Enumerator enumerator = new Camera1Enumerator(false);
        String[] deviceNames = enumerator.getDeviceNames();
        Logging.d(Constant.TAG, "Looking for front facing cameras.");

        for (String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                Logging.d(Constant.TAG, "Creating front facing camera capturer.");
                videoCapturer = enumerator.createCapturer(deviceName, null);

                if (videoCapturer != null) {
                    break;
                }
            }
        }

        // Front facing camera not found, try something else
        if (videoCapturer == null) {
            for (String deviceName : deviceNames) {
                if (!enumerator.isFrontFacing(deviceName)) {
                    videoCapturer = enumerator.createCapturer(deviceName, null);

                    if (videoCapturer != null) {
                        break;
                    }
                }
            }
        }

        // The field receives the capturer only here, so hangup and the camera-switch button can
        // reach it; until now the local variable shadowed it.
        this.videoCapturer = videoCapturer;

        audioConstraints = new MediaConstraints();
        MediaConstraints mediaConstraints = new MediaConstraints();
        // With no usable camera, neither a capture helper nor a video source is created.
        if (this.videoCapturer != null) {
            surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", eglBase.getEglBaseContext());
            videoSource = peerConnectionFactory.createVideoSource(this.videoCapturer.isScreencast());
            this.videoCapturer.initialize(surfaceTextureHelper, this, videoSource.getCapturerObserver());
        }
        localVideoTrack = peerConnectionFactory.createVideoTrack("100", videoSource);

        // create an AudioSource instance
        audioSource = peerConnectionFactory.createAudioSource(audioConstraints);
        localAudioTrack = peerConnectionFactory.createAudioTrack("101", audioSource);

        if (videoCapturer != null) {
            // Requests 1024 by 720 pixels at 30 frames per second as the target capture format.
            videoCapturer.startCapture(1024, 720, 30);
        }

        localVideoTrack.addSink(localRenderer);
        // Both renderers start mirrored, matching localMirrored being true. onCameraFlagReceived
        // later changes the remote one.
        localRenderer.setMirror(true);
        remoteRenderer.setMirror(true);
        // Only the initiator tries to start here; the other side starts from onOfferReceived.
        if (signallingClient.isInitiator)
            onTryToStart();
    }

    /**
     * Called when the call connects, either on joining the room or on receiving the answer. It
     * hides the waiting overlay and loads the banner on the UI thread. It then performs the
     * AppRTCAudioManager start sequence inline on a newly created manager. Finally it restarts the
     * duration timer from zero.
     */
    public void startAudioManager() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideWaitingMessage();
                loadAdsBanner();
            }
        });
        Context applicationContext = getApplicationContext();
        audioManager = new AppRTCAudioManager(applicationContext);
        Log.d(Constant.TAG, "Starting the audio manager...");
        AppRTCAudioManager.AudioManagerEvents audioManagerEvents = new AppRTCAudioManager.AudioManagerEvents() {
            @Override
            public void onAudioDeviceChanged(AppRTCAudioManager.AudioDevice selectedAudioDevice, Set<AppRTCAudioManager.AudioDevice> availableAudioDevices) {
                onAudioDeviceChange();
            }
        };
        AppRTCAudioManager.AudioManagerState runningState = AppRTCAudioManager.AudioManagerState.RUNNING;
        Log.d("AppRTCAudioManager", "start");
        // The start steps are skipped when the manager already reports RUNNING. Otherwise the
        // current audio mode, speakerphone state and mute state are saved on the manager before
        // any of them changes.
        if (audioManager.state == runningState) {
            Log.e("AppRTCAudioManager", "AudioManager is already active");
        } else {
            Log.d("AppRTCAudioManager", "AudioManager starts...");
            audioManager.audioManagerEvents = audioManagerEvents;
            audioManager.state = runningState;
            audioManager.savedAudioMode = audioManager.systemAudioManager.getMode();
            audioManager.savedIsSpeakerPhoneOn = audioManager.systemAudioManager.isSpeakerphoneOn();
            audioManager.savedIsMicrophoneMute = audioManager.systemAudioManager.isMicrophoneMute();

            // Look for a wired headset or a USB audio device
            boolean hasWiredHeadset = false;
            // From API 23 (M), getDevices lists every device, and either a wired headset or a USB
            // audio device counts as a headset. Older versions fall back to isWiredHeadsetOn.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AudioDeviceInfo[] devices = audioManager.systemAudioManager.getDevices(AudioManager.GET_DEVICES_ALL);
                for (AudioDeviceInfo device : devices) {
                    int type = device.getType();
                    if (type == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                        Log.d("AppRTCAudioManager", "hasWiredHeadset: found wired headset");
                        hasWiredHeadset = true;
                        break;
                    } else if (type == AudioDeviceInfo.TYPE_USB_DEVICE) {
                        Log.d("AppRTCAudioManager", "hasWiredHeadset: found USB audio device");
                        hasWiredHeadset = true;
                        break;
                    }
                }
            } else {
                hasWiredHeadset = audioManager.systemAudioManager.isWiredHeadsetOn();
            }
            audioManager.hasWiredHeadset = hasWiredHeadset;

            AudioFocusListener audioFocusListener = new AudioFocusListener(audioManager);
            audioManager.audioFocusChangeListener = audioFocusListener;
            // Asks for transient focus on the voice-call stream. A refusal is only logged, and
            // start-up continues.
            if (audioManager.systemAudioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_VOICE_CALL,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                Log.d("AppRTCAudioManager", "Audio focus request granted for VOICE_CALL streams");
            } else {
                Log.e("AppRTCAudioManager", "Audio focus request failed");
            }
            // Communication mode is the platform's audio mode for calls. A muted microphone is
            // unmuted so this side is heard.
            audioManager.systemAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            if (audioManager.systemAudioManager.isMicrophoneMute()) {
                audioManager.systemAudioManager.setMicrophoneMute(false);
            }
            // Device selection restarts from NONE with an empty device set, so
            // updateAudioDeviceState chooses from scratch.
            audioManager.selectedAudioDevice = audioManager.userSelectedAudioDevice = AppRTCAudioManager.AudioDevice.NONE;
            audioManager.audioDevices.clear();

            VideoCallBluetoothManager bluetoothManager = audioManager.bluetoothManager;
            Log.d("VideoCallBluetoothManager", "start");
            // Bluetooth start-up needs the BLUETOOTH permission and an UNINITIALIZED state. A
            // missing adapter, or SCO being unavailable off call, leaves Bluetooth inactive while
            // the rest of audio start-up still runs.
            if (bluetoothManager.context.checkPermission("android.permission.BLUETOOTH", android.os.Process.myPid(),
                    android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                Log.w("VideoCallBluetoothManager",
                        "Process (pid=" + android.os.Process.myPid() + ") lacks BLUETOOTH permission");
            } else if (bluetoothManager.bluetoothState != VideoCallBluetoothManager.State.UNINITIALIZED) {
                Log.w("VideoCallBluetoothManager", "Invalid BT state");
            } else {
                bluetoothManager.bluetoothHeadset = null;
                bluetoothManager.bluetoothDevice = null;
                bluetoothManager.scoConnectionAttempts = 0;
                bluetoothManager.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (bluetoothManager.bluetoothAdapter == null) {
                    Log.w("VideoCallBluetoothManager", "Device does not support Bluetooth");
                } else if (!bluetoothManager.systemAudioManager.isBluetoothScoAvailableOffCall()) {
                    Log.e("VideoCallBluetoothManager", "Bluetooth SCO audio is not available off call");
                } else {
                    BluetoothAdapter adapter = bluetoothManager.bluetoothAdapter;
                    Log.d("VideoCallBluetoothManager", "BluetoothAdapter: enabled=" + adapter.isEnabled()
                            + ", state=" + bluetoothManager.stateToString(adapter.getState())
                            + ", name=" + adapter.getName() + ", address=" + adapter.getAddress());
                    // Paired devices are only logged here.
                    Set<BluetoothDevice> pairedDevices = adapter.getBondedDevices();
                    if (!pairedDevices.isEmpty()) {
                        Log.d("VideoCallBluetoothManager", "paired devices:");
                        for (BluetoothDevice device : pairedDevices) {
                            Log.d("VideoCallBluetoothManager",
                                    " name=" + device.getName() + ", address=" + device.getAddress());
                        }
                    }
                    Context bluetoothContext = bluetoothManager.context;
                    BluetoothProfile.ServiceListener serviceListener = bluetoothManager.serviceListener;
                    // The headset profile proxy is requested with the manager's service listener.
                    // Only on success are the connection-state and audio-state broadcasts
                    // registered and the state moved to HEADSET_UNAVAILABLE.
                    if (!bluetoothManager.bluetoothAdapter.getProfileProxy(bluetoothContext, serviceListener, BluetoothProfile.HEADSET)) {
                        Log.e("VideoCallBluetoothManager", "BluetoothAdapter.getProfileProxy(HEADSET) failed");
                    } else {
                        IntentFilter bluetoothFilter = new IntentFilter();
                        bluetoothFilter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
                        bluetoothFilter.addAction("android.bluetooth.headset.profile.action.AUDIO_STATE_CHANGED");
                        BroadcastReceiver headsetReceiver = bluetoothManager.bluetoothHeadsetReceiver;
                        bluetoothManager.context.registerReceiver(headsetReceiver, bluetoothFilter);
                        Log.d("VideoCallBluetoothManager",
                                "HEADSET profile state: " + bluetoothManager.stateToString(bluetoothManager.bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET)));
                        Log.d("VideoCallBluetoothManager", "Bluetooth proxy for headset profile has started");
                        bluetoothManager.bluetoothState = VideoCallBluetoothManager.State.HEADSET_UNAVAILABLE;
                        Log.d("VideoCallBluetoothManager", "start done: BT state=" + bluetoothManager.bluetoothState);
                    }
                }
            }
            // Device state is computed before the wired-headset receiver is registered on the
            // application context for HEADSET_PLUG broadcasts.
            audioManager.updateAudioDeviceState();
            BroadcastReceiver wiredHeadsetReceiver = audioManager.wiredHeadsetReceiver;
            IntentFilter headsetPlugFilter = new IntentFilter("android.intent.action.HEADSET_PLUG");
            audioManager.appContext.registerReceiver(wiredHeadsetReceiver, headsetPlugFilter);
            Log.d("AppRTCAudioManager", "AudioManager started");
        }
        // Any previous duration timer is cancelled first, so only one ticks. callDuration restarts
        // at zero, and CallDurationTask runs immediately and then every 1000 ms on the timer's own
        // thread.
        if (durationTimer != null) {
            durationTimer.cancel();
            durationTimer = null;
        }
        if (durationTask != null) {
            durationTask.cancel();
            durationTask = null;
        }
        callDuration = 0;
        durationTimer = new Timer();
        durationTask = new CallDurationTask(this);
        durationTimer.schedule(durationTask, 0, 1000);

    }


    @Override
    public void onDestroy() {
        // Clears the process-wide default uncaught exception handler. A call that did not end by
        // the user's choice is hung up here, and the ad views are destroyed afterwards.
        Thread.setDefaultUncaughtExceptionHandler(null);
        if (!isDisconnectedByUser)
            hangup();
        if (adView != null) {
            adView.destroy();
        }
        fbBannerAd.destroy();
        interstitialAd.destroy();
        bannerAdView.destroy();
        super.onDestroy();
    }

    /**
     * Receives every audio device change reported by the events that startAudioManager installs;
     * it takes no action.
     */
    public final void onAudioDeviceChange() {

    }

    /**
     * Passing true shrinks the local preview to a box 100 dp wide and 150 dp tall at the end edge,
     * with 10-pixel margins. Passing false makes the preview fill its parent. It runs on the UI
     * thread and does nothing once hangup has nulled localRenderer.
     */
    public final void setLocalVideoLayout(boolean decrease) {
        runOnUiThread(() -> {
            if (localRenderer!=null) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) localRenderer.getLayoutParams();
                if (decrease) {
                    params.height = dpToPx(150);
                    params.width = dpToPx(100);
                    params.setMargins(10, 10, 10, 10);
                    params.gravity = Gravity.END;
                } else {
                    params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }

                localRenderer.setLayoutParams(params);
            }
        });
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.remote_gl_surface_view:
            case R.id.local_gl_surface_view:
                // Tapping either video surface shows or hides both control bars together.
                controlsVisible = !controlsVisible;
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                if (controlsVisible) {
                    topContainer.setVisibility(View.VISIBLE);
                    bottomContainer.setVisibility(View.VISIBLE);
                } else {
                    topContainer.setVisibility(View.GONE);
                    bottomContainer.setVisibility(View.GONE);
                }
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                fragmentTransaction.commit();
                break;
            case R.id.imgDisconnectCall:
                // Marking the disconnect as user-initiated stops hangup from showing the "caller
                // disconnect" toast.
                isDisconnectedByUser = true;
                hangup();
                break;
            case R.id.imgMic:
                // Muting disables the local audio track, so the connection stays up while the
                // track sends no sound. Without a track the tap does nothing.
                if (localAudioTrack != null)
                    if (micOn) {
                        micOn = false;
                        micButton.setImageResource(R.drawable.ic_mic_off_icon);
                        localAudioTrack.setEnabled(false);
                    } else {
                        micOn = true;
                        micButton.setImageResource(R.drawable.ic_mic_on_icon);
                        localAudioTrack.setEnabled(true);
                    }
                break;
            case R.id.imgCameraSwitch:
                // Each tap flips the local mirror flag and sends it to the peer as a "camera"
                // message, which onCameraFlagReceived reads. It then asks the capturer to switch
                // to the next camera. The flag flips whether or not a switch takes place.
                localMirrored = !localMirrored;
                localRenderer.setMirror(localMirrored);
                boolean isCameraOn = localMirrored;
                Log.d("SignallingClient", "ChatMessage() called with: message = [" + isCameraOn + "]");

                try {
                    JSONObject json = new JSONObject();
                    json.put("type", "camera");
                    json.put("cameraFlag", isCameraOn);
                    signallingClient.socket.emit("message", json);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (videoCapturer != null)
                    ((CameraVideoCapturer) videoCapturer).switchCamera(null);
                break;
            case R.id.imgLike:
                // Shows or hides the emoji picker.
                if (emojiRecyclerView.getVisibility() == View.VISIBLE) {
                    emojiRecyclerView.setVisibility(View.GONE);
                } else {
                    emojiRecyclerView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.imgBannerUser:
                // Offers four report reasons. ReportReasonClickListener receives the same array,
                // so the chosen index maps back to its text.
                final CharSequence[] items = {"Incorrect Detail", "Sexual Contentious", "Harassment & Repulsive Language", "Unreasonable Demand"};
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setItems(items, new ReportReasonClickListener(this,items));
                builder.show();
                break;
        }
    }

    @Override
    public void onBackPressed() {

        // With a loaded interstitial, a loading dialog appears and the ad is shown 3000 ms later;
        // that path does not finish the activity here. Without a loaded ad, the activity finishes
        // at once.
        if (interstitialAd.isAdLoaded()) {
            Constant.showLoadingDialog(this);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    interstitialAd.show();
                    Constant.dismissLoadingDialog();
                }
            }, 3000);
        } else {
            super.finish();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets up the window, views, ads and waiting countdown, creates the SignallingClient, and
        // ends by calling fetchCallDetails, which starts the rest of call setup.
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_SECURE blocks screenshots and keeps the window's content out of screen recordings
        // and non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.videocall_activity);

        remoteRenderer = findViewById(R.id.remote_gl_surface_view);
        localRenderer = findViewById(R.id.local_gl_surface_view);
        nameText = findViewById(R.id.txtNameOfOpponent);
        nameText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        durationText = findViewById(R.id.txtCallDuration);
        firstLetterText = findViewById(R.id.txtNameFirstLetter);
        bottomContainer = findViewById(R.id.relBottomContainer);
        topContainer = findViewById(R.id.relTopContainer);
        disconnectButton = findViewById(R.id.imgDisconnectCall);
        bannerUserButton = findViewById(R.id.imgBannerUser);
        micButton = findViewById(R.id.imgMic);
        cameraSwitchButton = findViewById(R.id.imgCameraSwitch);
        likeButton = findViewById(R.id.imgLike);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        layoutManager.setStackFromEnd(true);
        emojiRecyclerView = findViewById(R.id.recylerViewSelectEmoji);

        // The emoji picker scrolls horizontally with its item order reversed.
        emojiRecyclerView.setLayoutManager(new LinearLayoutManager
                (this, RecyclerView.HORIZONTAL, true));
        emojiAdapter = new EmojiAdapter(LiveVideoCallActivity.this,Constant.emojiList);
        emojiRecyclerView.setAdapter(emojiAdapter);

        waitingLayout = findViewById(R.id.relWaitingMessage);
        nativeAdsLayout = findViewById(R.id.linearAdsNative);
        waitingTimeText = findViewById(R.id.txtWaitingTimeCounter);

        // The banner and the interstitial start loading here, and onDestroy destroys both.
        fbBannerAd = new com.facebook.ads.AdView(this, getString(R.string.fb_banner), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        LinearLayout ads_container = findViewById(R.id.banner_container);
        ads_container.addView(fbBannerAd);
        fbBannerAd.loadAd();

        interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));
        FullScreenAdListener listener = new FullScreenAdListener(this);

        InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitialAd.buildLoadAdConfig().withAdListener(listener).build();
        interstitialAd.loadAd(loadAdConfig);

        bannerAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAdView.loadAd(adRequest);
        remoteRenderer.setOnClickListener(this);
        localRenderer.setOnClickListener(this);
        disconnectButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        micButton.setOnClickListener(this);
        bannerUserButton.setOnClickListener(this);
        cameraSwitchButton.setOnClickListener(this);
        // Must exist before fetchCallDetails, because its response writes roomName into this
        // object.
        signallingClient = new SignallingClient();
        // A new call has no opponent until a peer's candidate names one.
        Constant.opponentUserId = null;
        waitingLayout.setVisibility(View.VISIBLE);

        // Any earlier waiting timer is cancelled before a new one ticks every second, starting
        // now.
        if (waitingTimer != null) {
            waitingTimer.cancel();
            waitingTimer = null;
        }
        if (waitingTimerTask != null) {
            waitingTimerTask.cancel();
            waitingTimerTask = null;
        }
        waitingTime = Constant.randomBetween(10, 15);
        waitingTimer = new Timer();
        waitingTimerTask = new WaitingTimerTask(this);

        waitingTimer.schedule(waitingTimerTask, 0, 1000);

        if (Constant.isAdsEnabled(this)) {
            BaseActivity.adCounter++;
            if (BaseActivity.adCounter == 1) {
                BaseActivity.adCounter = 0;
                if (Constant.isAdsEnabled(this)) {
                    Constant.isAdsEnabled(LiveVideoCallActivity.this);
                }
            }
        }

        // Kicks off the chain that ends in initCall once the server answers and permissions are in
        // place.
        fetchCallDetails();
    }


    /**
     * Can be called repeatedly: each part is cancelled at most once because it is nulled
     * afterwards. Both hideWaitingMessage and hangup use it.
     */
    public void stopWaitingTimer() {
        if (waitingTimer != null) {
            waitingTimer.cancel();
            waitingTimer = null;
        }

        if (waitingTimerTask != null) {
            waitingTimerTask.cancel();
            waitingTimerTask = null;
        }
    }

    @Override
    public void onPause() {
        // Pauses and resumes only the adaptive banner created in loadAdsBanner, and only once it
        // exists.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Blocks the opponent named by Constant.opponentUserId, which stays null until a peer
     * candidate has arrived. On any server response and on a network failure alike, the call is
     * hung up and the same toast is shown.
     */
    public void blockUser() {
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        apiService.blockUser(Constant.currentUser.getId(), Constant.opponentUserId).enqueue(new Callback<VideoCallUserModel>() {
            public void onResponse(Call<VideoCallUserModel> call, Response<VideoCallUserModel> t) {
                hangup();
                Toast.makeText(LiveVideoCallActivity.this,"Blocked user Successfully",Toast.LENGTH_SHORT).show();

            }

            public void onFailure(Call<VideoCallUserModel> call, Throwable t) {
                hangup();
                Toast.makeText(LiveVideoCallActivity.this,"Blocked user Successfully",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 comes from fetchCallDetails. initCall runs only when exactly two results
        // come back and both camera and microphone are granted. Anything else, including empty
        // results from a dismissed dialog, finishes the activity.
        if (requestCode == 1 && grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            initCall();
        } else
            finish();
    }
}
