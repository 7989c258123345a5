// Stand-in for the WebRTC library: video track (keeps its sinks).
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class VideoTrack {
    public final List<VideoSink> sinks = new ArrayList<>();

    public void addSink(VideoSink sink) {
        sinks.add(sink);
    }
}
