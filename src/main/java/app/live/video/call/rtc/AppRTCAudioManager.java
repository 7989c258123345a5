/*
 * Keeps the set of available audio outputs and the one in use. The wired-headset broadcast and
 * VideoCallBluetoothManager both call updateAudioDeviceState, which rebuilds the set from scratch
 * on each call. It turns speakerphone on only for SPEAKER_PHONE and notifies the registered
 * AudioManagerEvents when the set or the choice changes. stop acts only in the RUNNING state: it
 * writes back the saved speaker, mute and mode values and gives up audio focus.
 */
package app.live.video.call.rtc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;

import com.ixlefen.randomcall.freetalk.Constant;

import java.util.HashSet;
import java.util.Set;

/** The call's audio routing. LiveVideoCallActivity.startAudioManager does the start; the rest is here. */
public class AppRTCAudioManager {
    public enum AudioDevice { SPEAKER_PHONE, WIRED_HEADSET, EARPIECE, BLUETOOTH, NONE }

    public enum AudioManagerState { UNINITIALIZED, RUNNING }

    public interface AudioManagerEvents {
        void onAudioDeviceChanged(AudioDevice selectedAudioDevice, Set<AudioDevice> availableAudioDevices);
    }

    public final Context appContext;
    public final AudioManager systemAudioManager;
    public final VideoCallBluetoothManager bluetoothManager;
    public AudioManagerEvents audioManagerEvents;
    /**
     * stop only acts in the RUNNING state and sets the state back to UNINITIALIZED when it
     * finishes.
     */
    public AudioManagerState state = AudioManagerState.UNINITIALIZED;
    /**
     * These hold the values from before the call, and stop writes them back to the system.
     */
    public int savedAudioMode;
    public boolean savedIsSpeakerPhoneOn, savedIsMicrophoneMute, hasWiredHeadset;
    public AudioManager.OnAudioFocusChangeListener audioFocusChangeListener;
    public AudioDevice selectedAudioDevice, userSelectedAudioDevice;
    public Set<AudioDevice> audioDevices = new HashSet<>();

    /**
     * Handles wired headset plug events. A state extra of 1 means plugged in; any other value, or
     * no extra, counts as unplugged.
     */
    public final BroadcastReceiver wiredHeadsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            hasWiredHeadset = intent.getIntExtra("state", 0) == 1;
            Log.d("AppRTCAudioManager", "WiredHeadsetReceiver.onReceive: hasWiredHeadset=" + hasWiredHeadset);
            updateAudioDeviceState();
        }
    };

    public AppRTCAudioManager(Context context) {
        appContext = context;
        systemAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The Bluetooth manager gets this instance so its listeners can call
        // updateAudioDeviceState.
        bluetoothManager = new VideoCallBluetoothManager(context, this);
    }

    /** Lists the available devices and routes to the best: wired headset, Bluetooth, then speaker or earpiece by Settings. */
    public void updateAudioDeviceState() {
        boolean hasBluetooth = bluetoothManager.bluetoothState == VideoCallBluetoothManager.State.HEADSET_AVAILABLE;
        Set<AudioDevice> devices = new HashSet<>();
        if (hasBluetooth) devices.add(AudioDevice.BLUETOOTH);
        if (hasWiredHeadset) {
            devices.add(AudioDevice.WIRED_HEADSET);
        } else {
            devices.add(AudioDevice.SPEAKER_PHONE);
            devices.add(AudioDevice.EARPIECE);
        }
        // The order of preference works like this: a wired headset and Bluetooth together pick
        // WIRED_HEADSET, Bluetooth alone picks BLUETOOTH, and neither picks SPEAKER_PHONE or
        // EARPIECE from the speaker_on setting.
        AudioDevice device = hasWiredHeadset ? AudioDevice.WIRED_HEADSET : hasBluetooth ? AudioDevice.BLUETOOTH
                : Constant.isSpeakerOn(appContext) ? AudioDevice.SPEAKER_PHONE : AudioDevice.EARPIECE;
        // This is computed before the fields are overwritten. Set equality ignores order, so only
        // a change in members or in the chosen device counts.
        boolean changed = !devices.equals(audioDevices) || device != selectedAudioDevice;
        // The set is updated in place, so anyone holding a reference to audioDevices sees the new
        // contents.
        audioDevices.clear();
        audioDevices.addAll(devices);
        // The system speaker is changed only when the choice changes; choosing BLUETOOTH, a
        // headset or EARPIECE turns speakerphone off.
        if (device != selectedAudioDevice) {
            systemAudioManager.setSpeakerphoneOn(device == AudioDevice.SPEAKER_PHONE);
            selectedAudioDevice = device;
        }
        Log.d("AppRTCAudioManager", "updateAudioDeviceState: available=" + audioDevices + ", selected=" + selectedAudioDevice);
        if (changed && audioManagerEvents != null) {
            // The listener receives the audioDevices field itself, not a copy.
            audioManagerEvents.onAudioDeviceChanged(selectedAudioDevice, audioDevices);
        }
    }

    public void stop() {
        Log.d("AppRTCAudioManager", "stop");
        if (state != AudioManagerState.RUNNING) return;
        appContext.unregisterReceiver(wiredHeadsetReceiver);
        // Bluetooth is stopped before the system audio settings are restored.
        bluetoothManager.stop();
        systemAudioManager.setSpeakerphoneOn(savedIsSpeakerPhoneOn);
        systemAudioManager.setMicrophoneMute(savedIsMicrophoneMute);
        systemAudioManager.setMode(savedAudioMode);
        systemAudioManager.abandonAudioFocus(audioFocusChangeListener);
        audioFocusChangeListener = null;
        // With the listener cleared, any later update, such as a Bluetooth service callback, no
        // longer reaches the call screen.
        audioManagerEvents = null;
        state = AudioManagerState.UNINITIALIZED;
        Log.d("AppRTCAudioManager", "AudioManager stopped");
    }
}
