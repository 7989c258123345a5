/*
 * Receives audio recording errors from WebRTC's JavaAudioDeviceModule and logs each message at
 * error level under the call activity's className. It takes no other action.
 */
package app.live.video.call;

import android.util.Log;

import com.ixlefen.randomcall.freetalk.LiveVideoCallActivity;

import org.webrtc.audio.JavaAudioDeviceModule;

public class AudioRecordErrorListener implements JavaAudioDeviceModule.AudioRecordErrorCallback {
    public final LiveVideoCallActivity activity;

    public AudioRecordErrorListener(LiveVideoCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWebRtcAudioRecordError(String errorMessage) {
        Log.e(activity.className, "onWebRtcAudioRecordError: " + errorMessage);
    }
}
