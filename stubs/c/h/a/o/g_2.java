// Stand-in for CameraView's engine: i is the capture in progress (none here), F the current facing.
package c.h.a.o;

import com.otaliastudios.cameraview.controls.Facing;
import c.h.a.y.a_2;

public class g_2 {

    public a_2 i;
    public Facing F = Facing.BACK;

    // Whether the engine is changing state: never, as no camera is opened.
    public boolean j() {
        return false;
    }
}
