// Stand-in for the WebRTC library: factory of connections, sources, tracks (its builder is itself).
package org.webrtc;

import android.content.Context;

import org.webrtc.audio.AudioDeviceModule;

public class PeerConnectionFactory {
    public static class Options {
    }

    public static class InitializationOptions {
        public static InitializationOptions builder(Context context) {
            return new InitializationOptions();
        }

        public InitializationOptions setFieldTrials(String fieldTrials) {
            return this;
        }

        public InitializationOptions setEnableInternalTracer(boolean enable) {
            return this;
        }

        public InitializationOptions createInitializationOptions() {
            return this;
        }
    }

    public PeerConnectionFactory setOptions(Options options) {
        return this;
    }

    public PeerConnectionFactory setAudioDeviceModule(AudioDeviceModule module) {
        return this;
    }

    public PeerConnectionFactory setVideoEncoderFactory(DefaultVideoEncoderFactory factory) {
        return this;
    }

    public PeerConnectionFactory setVideoDecoderFactory(DefaultVideoDecoderFactory factory) {
        return this;
    }

    public PeerConnectionFactory createPeerConnectionFactory() {
        return this;
    }

    public static void initialize(InitializationOptions options) {
    }

    /**
     * Unlike WebRTC, this returns the factory itself rather than a separate Builder, and every
     * setter ignores its argument.
     */
    public static PeerConnectionFactory builder() {
        return new PeerConnectionFactory();
    }

    public static void stopInternalTracingCapture() {
    }

    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration config, PeerConnection.Observer observer) {
        return new PeerConnection(observer);
    }

    public MediaStream createLocalMediaStream(String label) {
        return new MediaStream();
    }

    public VideoSource createVideoSource(boolean screencast) {
        return new VideoSource();
    }

    /**
     * The id and source are ignored, so the track is not tied to the source as it is in WebRTC.
     */
    public VideoTrack createVideoTrack(String id, VideoSource source) {
        return new VideoTrack();
    }

    public AudioSource createAudioSource(MediaConstraints c) {
        return new AudioSource();
    }

    public AudioTrack createAudioTrack(String id, AudioSource source) {
        return new AudioTrack();
    }

    // Nothing native to free in this stand-in.
    public void dispose() {
    }
}
