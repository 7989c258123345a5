// Stand-in for the WebRTC library: camera capturer (keeps facing and capturing, no frames).
package org.webrtc;

import android.content.Context;

public class CameraVideoCapturer implements VideoCapturer {
    public boolean front, capturing;

    public CameraVideoCapturer(boolean front) {
        this.front = front;
    }

    public interface CameraEventsHandler {
    }

    public interface CameraSwitchHandler {
    }

    public void switchCamera(CameraSwitchHandler handler) {
        front = !front;
    }

    public void initialize(SurfaceTextureHelper helper, Context context, CapturerObserver observer) {
    }

    public void startCapture(int width, int height, int framerate) {
        capturing = true;
    }

    public void stopCapture() {
        capturing = false;
    }

    public boolean isScreencast() {
        return false;
    }

    // Nothing native to free in this stand-in.
    public void dispose() {
    }
}
