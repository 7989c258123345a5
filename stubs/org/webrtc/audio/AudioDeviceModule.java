// Stand-in for the WebRTC library: audio device module.
package org.webrtc.audio;

public interface AudioDeviceModule {
}
