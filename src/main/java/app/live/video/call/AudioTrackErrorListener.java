/*
 * Receives audio playback errors from WebRTC's JavaAudioDeviceModule and logs each message at
 * error level under the call activity's className. It takes no other action.
 */
package app.live.video.call;

import android.util.Log;

import com.ixlefen.randomcall.freetalk.LiveVideoCallActivity;

import org.webrtc.audio.JavaAudioDeviceModule;

public class AudioTrackErrorListener implements JavaAudioDeviceModule.AudioTrackErrorCallback {
    public final LiveVideoCallActivity activity;

    public AudioTrackErrorListener(LiveVideoCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWebRtcAudioTrackError(String errorMessage) {
        Log.e(activity.className, "onWebRtcAudioTrackError: " + errorMessage);
    }
}
