// Stand-in for the WebRTC library: capturer observer.
package org.webrtc;

public interface CapturerObserver {
}
