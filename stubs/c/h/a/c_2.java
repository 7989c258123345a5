// Stand-in for CameraView's logger: b is the log level.
package c.h.a;

public class c_2 {
    public static int b;
}
