// Stand-in for the WebRTC library: surface texture helper.
package org.webrtc;

public class SurfaceTextureHelper {
    public static SurfaceTextureHelper create(String threadName, EglBase.Context context) {
        return new SurfaceTextureHelper();
    }

    // Nothing native to free in this stand-in.
    public void dispose() {
    }
}
