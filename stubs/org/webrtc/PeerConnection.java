// Stand-in for the WebRTC library: offer/answer and ICE without media; callbacks on one signaling thread.
package org.webrtc;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Every answer comes on one daemon thread, with a fixed SDP and one fixed host candidate, and
 * CONNECTED is reported once both descriptions and a remote candidate are set; WebRTC gathers real
 * candidates and connects over the network.
 */
public class PeerConnection {
    public static final ExecutorService signalingThread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "signaling_thread");
        t.setDaemon(true);
        return t;
    });

    public enum TcpCandidatePolicy {DISABLED}

    public enum BundlePolicy {MAXBUNDLE}

    public enum RtcpMuxPolicy {REQUIRE}

    public enum ContinualGatheringPolicy {GATHER_CONTINUALLY}

    public enum KeyType {ECDSA}

    public enum IceConnectionState {CONNECTED, DISCONNECTED, CLOSED}

    public interface Observer {
        void onIceCandidate(IceCandidate candidate);

        void onIceConnectionChange(IceConnectionState state);

        void onAddStream(MediaStream stream);
    }

    public static class IceServer {
        public String url, username, password;

        public static IceServer builder(String url) {
            IceServer server = new IceServer();
            server.url = url;
            return server;
        }

        public IceServer setUsername(String username) {
            this.username = username;
            return this;
        }

        public IceServer setPassword(String password) {
            this.password = password;
            return this;
        }

        public IceServer createIceServer() {
            return this;
        }
    }

    public static class RTCConfiguration {
        public final List<IceServer> iceServers;
        public TcpCandidatePolicy tcpCandidatePolicy;
        public BundlePolicy bundlePolicy;
        public RtcpMuxPolicy rtcpMuxPolicy;
        public ContinualGatheringPolicy continualGatheringPolicy;
        public KeyType keyType;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    public final Observer observer;
    public MediaStream localStream;
    public SessionDescription localDescription, remoteDescription;
    public boolean remoteCandidateAdded;
    public IceConnectionState iceConnectionState;

    PeerConnection(Observer observer) {
        this.observer = observer;
    }

    public void addStream(MediaStream stream) {
        localStream = stream;
    }

    public void createOffer(SdpObserver o, MediaConstraints c) {
        create(o, SessionDescription.Type.OFFER);
    }

    public void createAnswer(SdpObserver o, MediaConstraints c) {
        create(o, SessionDescription.Type.ANSWER);
    }

    /**
     * Constraints are ignored, and the same SDP, keyed by this object's hashCode, serves as either
     * offer or answer.
     */
    void create(SdpObserver o, SessionDescription.Type type) {
        String sdp = "v=0\r\no=- " + hashCode() + " 2 IN IP4 localhost\r\ns=-\r\nm=audio 9 RTP/SAVPF 111\r\nm=video 9 RTP/SAVPF 96\r\n";
        signalingThread.execute(() -> o.onCreateSuccess(new SessionDescription(type, sdp)));
    }

    public void setLocalDescription(SdpObserver o, SessionDescription sdp) {
        signalingThread.execute(() -> {
            localDescription = sdp;
            o.onSetSuccess();
            observer.onIceCandidate(new IceCandidate("0", 0, "candidate:1 1 udp 2122260223 localhost 9 typ host"));
            connect();
        });
    }

    public void setRemoteDescription(SdpObserver o, SessionDescription sdp) {
        signalingThread.execute(() -> {
            remoteDescription = sdp;
            o.onSetSuccess();
            // Every remote description brings one stream with a video track only, whatever its SDP
            // holds.
            MediaStream remoteStream = new MediaStream();
            remoteStream.addTrack(new VideoTrack());
            observer.onAddStream(remoteStream);
            connect();
        });
    }

    public void addIceCandidate(IceCandidate candidate) {
        signalingThread.execute(() -> {
            remoteCandidateAdded = true;
            connect();
        });
    }

    void connect() {
        if (localDescription != null && remoteDescription != null && remoteCandidateAdded && iceConnectionState == null) {
            iceConnectionState = IceConnectionState.CONNECTED;
            observer.onIceConnectionChange(iceConnectionState);
        }
    }

    public void close() {
        signalingThread.execute(() -> {
            iceConnectionState = IceConnectionState.CLOSED;
            observer.onIceConnectionChange(iceConnectionState);
        });
    }

    // Nothing native to free in this stand-in.
    public void dispose() {
    }
}
