// Stand-in for the WebRTC library: lists a front and a back camera.
package org.webrtc;

public class Camera1Enumerator {
    public Camera1Enumerator(boolean toTexture) {
    }

    public String[] getDeviceNames() {
        return new String[]{"front", "back"};
    }

    public boolean isFrontFacing(String deviceName) {
        return "front".equals(deviceName);
    }

    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler handler) {
        return new CameraVideoCapturer(isFrontFacing(deviceName));
    }
}
