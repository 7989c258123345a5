// Stand-in for the WebRTC library: audio source.
package org.webrtc;

public class AudioSource {
    // Nothing native to free in this stand-in.
    public void dispose() {
    }
}
