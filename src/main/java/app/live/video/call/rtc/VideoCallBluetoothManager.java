/*
 * Holds the Bluetooth headset state that AppRTCAudioManager reads. The state is fed from two
 * sources: the headset profile's service listener and the connection-state broadcast. Each source
 * sets bluetoothDevice and bluetoothState, then asks the audio manager to recompute routing. stop
 * unregisters the receiver, releases any headset proxy it holds and returns to UNINITIALIZED, and
 * it does nothing while already UNINITIALIZED.
 */
package app.live.video.call.rtc;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;

import java.util.List;

/** Tracks a Bluetooth headset for AppRTCAudioManager. LiveVideoCallActivity.startAudioManager does the start. */
public class VideoCallBluetoothManager {
    public enum State { UNINITIALIZED, HEADSET_UNAVAILABLE, HEADSET_AVAILABLE }

    public final Context context;
    public final AppRTCAudioManager audioManager;
    public final AudioManager systemAudioManager;
    /**
     * This stays UNINITIALIZED until a listener sets it. AppRTCAudioManager treats any state other
     * than HEADSET_AVAILABLE as no Bluetooth.
     */
    public State bluetoothState = State.UNINITIALIZED;
    public BluetoothAdapter bluetoothAdapter;
    public BluetoothHeadset bluetoothHeadset;
    public BluetoothDevice bluetoothDevice;
    public int scoConnectionAttempts;

    public final BluetoothProfile.ServiceListener serviceListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            // Service callbacks for any profile other than the headset are ignored.
            if (profile != BluetoothProfile.HEADSET) return;
            Log.d("VideoCallBluetoothManager", "BluetoothServiceListener.onServiceConnected");
            bluetoothHeadset = (BluetoothHeadset) proxy;
            List<BluetoothDevice> devices = bluetoothHeadset.getConnectedDevices();
            // With no connected device, the state is left unchanged, but routing is still
            // recomputed.
            if (!devices.isEmpty()) {
                // Only the first connected device is kept; any others are not tracked.
                bluetoothDevice = devices.get(0);
                bluetoothState = State.HEADSET_AVAILABLE;
            }
            audioManager.updateAudioDeviceState();
        }

        @Override
        public void onServiceDisconnected(int profile) {
            if (profile != BluetoothProfile.HEADSET) return;
            Log.d("VideoCallBluetoothManager", "BluetoothServiceListener.onServiceDisconnected");
            bluetoothHeadset = null;
            bluetoothDevice = null;
            bluetoothState = State.HEADSET_UNAVAILABLE;
            audioManager.updateAudioDeviceState();
        }
    };

    public final BroadcastReceiver bluetoothHeadsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())) return;
            // A broadcast with no state extra is read as disconnected.
            int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
            Log.d("VideoCallBluetoothManager", "headset connection state: " + stateToString(state));
            if (state == BluetoothProfile.STATE_CONNECTED) {
                bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                bluetoothState = State.HEADSET_AVAILABLE;
            } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
                bluetoothDevice = null;
                bluetoothState = State.HEADSET_UNAVAILABLE;
            } else {
                // Connecting and disconnecting are in-between states: they leave the state and
                // routing untouched.
                return;
            }
            audioManager.updateAudioDeviceState();
        }
    };

    public VideoCallBluetoothManager(Context context, AppRTCAudioManager audioManager) {
        this.context = context;
        this.audioManager = audioManager;
        systemAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Names adapter and profile state values for the logs. The profile's connection constants
     * equal the adapter's, for example BluetoothProfile.STATE_CONNECTED equals
     * BluetoothAdapter.STATE_CONNECTED, so profile states print correctly here.
     */
    public String stateToString(int state) {
        switch (state) {
            case BluetoothAdapter.STATE_DISCONNECTED: return "DISCONNECTED";
            case BluetoothAdapter.STATE_CONNECTING: return "CONNECTING";
            case BluetoothAdapter.STATE_CONNECTED: return "CONNECTED";
            case BluetoothAdapter.STATE_DISCONNECTING: return "DISCONNECTING";
            case BluetoothAdapter.STATE_OFF: return "OFF";
            case BluetoothAdapter.STATE_TURNING_ON: return "TURNING_ON";
            case BluetoothAdapter.STATE_ON: return "ON";
            case BluetoothAdapter.STATE_TURNING_OFF: return "TURNING_OFF";
            default: return "INVALID";
        }
    }

    public void stop() {
        Log.d("VideoCallBluetoothManager", "stop: BT state=" + bluetoothState);
        // Returning early here keeps a second stop from unregistering the receiver again, which
        // the platform would reject with an exception.
        if (bluetoothState == State.UNINITIALIZED) return;
        context.unregisterReceiver(bluetoothHeadsetReceiver);
        if (bluetoothHeadset != null) {
            // Releases the headset proxy that the service listener received.
            bluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, bluetoothHeadset);
            bluetoothHeadset = null;
        }
        bluetoothDevice = null;
        bluetoothState = State.UNINITIALIZED;
    }
}
