/*
 * Plays the video named by the "video_link" intent extra full screen, with the camera preview
 * inset over it and call-style controls for mic, disconnect, camera switch and an emoji grid.
 * Playback completion and the disconnect button both go through endCall, which releases the video
 * and finishes. onCreate starts a one-second Timer running CallTimerTask. onDestroy cancels the
 * timer and destroys the camera view, and null-checks both because onCreate can return before
 * either exists.
 */
package com.ixlefen.randomcall.freetalk;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.CallTimerTask;
import app.listeners.LaunchActivity;
import app.live.video.call.adapter.EmojiAdapter;
import c.h.a.o.g_2;

import com.otaliastudios.cameraview.CameraLogger;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Facing;
import com.universalvideoview.UniversalVideoView;

import java.util.Timer;
import java.util.TimerTask;

public class LocalVideoActivity extends LaunchActivity implements UniversalVideoView.h_2 {

    public PercentFrameLayout videoLayout;

    public TextView opponentNameText,durationText,nameFirstLetterText;
    public ImageView micButton,disconnectButton, cameraSwitchButton,likeButton;

    /**
     * Only flips the mic icon between on and off. Nothing else in this file reads it.
     */
    public boolean micMuted = false;

    /**
     * Created during field initialisation, while the activity is being constructed on the main
     * thread, so it is bound to the main looper.
     */
    public final Handler handler = new Handler();
    public CameraView cameraView ;

    /**
     * Set to 0 again in onCreate right before the one-second timer is scheduled.
     */
    public long elapsedSeconds = 0;

    public Timer timer;
    public TimerTask timerTask;
    public RecyclerView mRecyclerView;
    public EmojiAdapter mEmojiAdapter;
    public int selectedEmoji;


    public UniversalVideoView videoView;



    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // FLAG_SECURE makes the system treat the window content as secure, blocking screenshots
        // and display on non-secure screens.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                , WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_local_video);

        String videoURL = getIntent().getStringExtra("video_link");
        // A missing or empty "video_link" extra finishes the activity before any camera, view or
        // timer is set up. This is why onDestroy null-checks cameraView and timer.
        if (videoURL == null || videoURL.equals("")) {
            finish();
            return;
        }
        Log.e("EEE",videoURL);

        CameraLogger.setLogLevel(CameraLogger.LEVEL_VERBOSE);

        cameraView = findViewById(R.id.camera);
        // With this activity as lifecycle owner, the camera view opens and closes the camera along
        // with the activity's lifecycle.
        cameraView.setLifecycleOwner(this);

        opponentNameText = findViewById(R.id.txtNameOfOpponent);

        durationText = findViewById(R.id.txtCallDuration);
        nameFirstLetterText = findViewById(R.id.txtNameFirstLetter);
        micButton = findViewById(R.id.imgMic);
        disconnectButton = findViewById(R.id.imgDisconnectCall);
        cameraSwitchButton = findViewById(R.id.imgCameraSwitch);
        likeButton = findViewById(R.id.imgLike);
        videoLayout = findViewById(R.id.local_video_layout);
        // Puts the inset in the top-right corner. On a 1080×1920 layout the box starts at x =
        // 1080·72/100 = 777 and y = 1920·3/100 = 57, and is 270 wide by 480 high, with integer
        // division truncating each value.
        videoLayout.startPercentX = 72;
        videoLayout.startPercentY = 3;
        videoLayout.widthPercent = 25;
        videoLayout.heightPercent = 25;
        cameraView.setBackgroundResource(R.drawable.fram_drable_show);



        mRecyclerView = findViewById(R.id.recylerViewSelectEmoji);
        // Six emoji columns per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 6));

        mEmojiAdapter = new EmojiAdapter(LocalVideoActivity.this,Constant.emojiList);
        mRecyclerView.setAdapter(mEmojiAdapter);

        videoView =  findViewById(R.id.videoView);
        videoView.setVideoURI(Uri.parse(videoURL));
        Log.e("VideoURL",videoURL);
        videoView.j();
        videoView.setVideoViewCallback(this);
        // Raised above its siblings so the small inset stays drawn over the full-size video view.
        videoLayout.bringToFront();
       videoView.setSecure(true);

        // When playback reaches its end, the call ends the same way as when the disconnect button
        // is tapped.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                endCall();

            }
        });



        /*
         * Event Initializing
         */


        Constant.showOpponentName(LocalVideoActivity.this);
        micButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (micMuted) {

                    micMuted = false;
                    micButton.setImageResource(R.drawable.ic_mic_on_icon);

                } else {
                    micMuted = true;
                    micButton.setImageResource(R.drawable.ic_mic_off_icon);
                }

            }
        });

        disconnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                endCall();
            }
        });


        cameraSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The facing changes only when both checks on the camera view pass. Otherwise the
                // tap does nothing.
                if (!cameraView.k.j()) {
                    c.h.a.y.a_2 capture = ((g_2)cameraView.k).i;
                    boolean allowed = capture != null && capture.a();
                    if (!allowed) {
                        // switch between the two facings by the current facing's position
                        int ordinal = ((g_2)cameraView.k).F.ordinal();
                        if (ordinal == 0) {
                            cameraView.setFacing(Facing.FRONT);
                        } else if (ordinal == 1) {
                            cameraView.setFacing(Facing.BACK);
                        }
                        ((g_2)cameraView.k).F.ordinal();
                    }
                }
            }
        });

        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if(mRecyclerView.getVisibility() == View.VISIBLE){
                    mRecyclerView.setVisibility(View.GONE);
                }else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
            }
        });

        // The task runs immediately and then every 1000 ms on the Timer's own background thread
        // until onDestroy cancels it.
        elapsedSeconds = 0;
        timer = new Timer ( );
        timerTask = new CallTimerTask(this);
        timer.schedule ( timerTask , 0 , 1000 );

    }

    @Override
    public void onDestroy () {
        // Both are still null if onCreate returned early because the video link was missing.
        if (cameraView != null) {
            cameraView.destroy();
        }
        if (timer != null) {
            timer.cancel ( );
            timer = null;
        }

        super.onDestroy ( );
    }


    /**
     * Shared by the disconnect button and playback completion. Cleanup is skipped when the video
     * view or its held object is null, but finish() runs in every case.
     */
    public void endCall(){

        if (videoView != null ) {

            if ( videoView.g != null ) {
                videoView.g.stop();
                videoView.g.release();
                videoView.g = null ;
                videoView.d = 0 ;
                videoView.e = 0;
            }
        }


        finish();

    }

}
