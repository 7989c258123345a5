// Stand-in for the WebRTC library: video source.
package org.webrtc;

public class VideoSource {
    public final CapturerObserver capturerObserver = new CapturerObserver() {
    };

    public CapturerObserver getCapturerObserver() {
        return capturerObserver;
    }

    // Nothing native to free in this stand-in.
    public void dispose() {
    }
}
