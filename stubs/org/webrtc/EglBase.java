// Stand-in for the WebRTC library: EGL base (no GL).
package org.webrtc;

public class EglBase {
    public final Context context = new Context();

    public static class Context {
    }

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }

    // No GL context to release in this stand-in.
    public void release() {
    }
}
