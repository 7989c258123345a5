// Stand-in for the WebRTC library: EglBase creation.
package h.a;

import org.webrtc.EglBase;

public class k0 {
    public static EglBase a() {
        return EglBase.create();
    }
}
