/*
 * Logs each audio focus change together with the device the audio manager currently has selected.
 * It does not change routing.
 */
package app.live.video.call.rtc;

import android.media.AudioManager;
import android.util.Log;

public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final AppRTCAudioManager audioManager;

    public AudioFocusListener(AppRTCAudioManager audioManager) {
        this.audioManager = audioManager;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        Log.d("AppRTCAudioManager", "onAudioFocusChange: " + focusChange + ", device=" + audioManager.selectedAudioDevice);
    }
}
