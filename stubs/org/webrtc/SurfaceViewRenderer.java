// Stand-in for the WebRTC library: renderer view (draws nothing, keeps mirror).
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView implements VideoSink {
    public boolean mirror;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing here, while WebRTC's init sets up rendering on the given EGL context.
     */
    public void init(EglBase.Context context, RendererCommon.RendererEvents events) {
    }

    public void setScalingType(RendererCommon.ScalingType type) {
    }

    public void setEnableHardwareScaler(boolean enabled) {
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void release() {
    }
}
