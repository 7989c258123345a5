// Stand-in for CameraView's engine: i is the capture in progress (none here), F the current facing.
package c.h.a.o;

import c.h.a.n.d_2;
import c.h.a.y.a_2;

public class g_2 {

    public a_2 i;
    public d_2 F = d_2.BACK;

    // Whether the engine is changing state: never, as no camera is opened.
    public boolean j() {
        return false;
    }
}
