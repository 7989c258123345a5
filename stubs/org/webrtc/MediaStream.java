// Stand-in for the WebRTC library: media stream.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks are kept only in these lists, and addTrack returns nothing, while WebRTC's returns a
 * boolean.
 */
public class MediaStream {
    public final List<AudioTrack> audioTracks = new ArrayList<>();
    public final List<VideoTrack> videoTracks = new ArrayList<>();

    public void addTrack(AudioTrack track) {
        audioTracks.add(track);
    }

    public void addTrack(VideoTrack track) {
        videoTracks.add(track);
    }
}
