/*
 * PeerConnection observer that logs ICE candidates, ICE connection state changes and added streams
 * at debug level under the tag it was built with. It forwards none of these events.
 */
package app.live.video.call.rtc;

import android.util.Log;

import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;

public class CustomPeerConnectionObserver implements PeerConnection.Observer {
    public final String logTag;

    /**
     * The tag keeps the logs of different connections apart.
     */
    public CustomPeerConnectionObserver(String logTag) {
        this.logTag = logTag;
    }

    @Override
    public void onIceCandidate(IceCandidate iceCandidate) {
        Log.d(logTag, "onIceCandidate() called with: iceCandidate = [" + iceCandidate + "]");
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
        Log.d(logTag, "onIceConnectionChange() called with: iceConnectionState = [" + iceConnectionState + "]");
    }

    @Override
    public void onAddStream(MediaStream mediaStream) {
        Log.d(logTag, "onAddStream() called with: mediaStream = [" + mediaStream + "]");
    }
}
