// Stand-in for the WebRTC library: video sink.
package org.webrtc;

public interface VideoSink {
}
