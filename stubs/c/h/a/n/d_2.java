// Stand-in for CameraView's facing: BACK is ordinal 0, FRONT ordinal 1.
package c.h.a.n;

public enum d_2 {
    BACK, FRONT
}
