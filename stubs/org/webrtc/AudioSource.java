// Stand-in for the WebRTC library: audio source.
package org.webrtc;

public class AudioSource {
}
