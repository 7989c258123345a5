// Stand-in for the WebRTC library: audio track (keeps enabled).
package org.webrtc;

public class AudioTrack {
    public boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
