// Stand-in for the WebRTC library: video encoder factory.
package org.webrtc;

public class DefaultVideoEncoderFactory {
    public DefaultVideoEncoderFactory(EglBase.Context context, boolean intelVp8, boolean h264High) {
    }
}
