// Stand-in for the WebRTC library: audio device module (no device; its builder is itself).
package org.webrtc.audio;

import android.content.Context;

public class JavaAudioDeviceModule implements AudioDeviceModule {
    public interface AudioRecordErrorCallback {
        void onWebRtcAudioRecordError(String message);
    }

    public interface AudioTrackErrorCallback {
        void onWebRtcAudioTrackError(String message);
    }

    /**
     * Unlike WebRTC, this returns the module itself rather than a Builder, and every setter
     * ignores its argument, so callbacks never fire.
     */
    public static JavaAudioDeviceModule builder(Context context) {
        return new JavaAudioDeviceModule();
    }

    public JavaAudioDeviceModule setUseHardwareAcousticEchoCanceler(boolean use) {
        return this;
    }

    public JavaAudioDeviceModule setUseHardwareNoiseSuppressor(boolean use) {
        return this;
    }

    public JavaAudioDeviceModule setAudioRecordErrorCallback(AudioRecordErrorCallback callback) {
        return this;
    }

    public JavaAudioDeviceModule setAudioTrackErrorCallback(AudioTrackErrorCallback callback) {
        return this;
    }

    public AudioDeviceModule createAudioDeviceModule() {
        return this;
    }
}
