// Stand-in for the WebRTC library: renderer types.
package org.webrtc;

public class RendererCommon {
    public enum ScalingType {SCALE_ASPECT_FIT, SCALE_ASPECT_FILL}

    public interface RendererEvents {
    }
}
