// Stand-in for CameraView's capture (picture or video being taken).
package c.h.a.y;

public class a_2 {

    // Whether it is capturing: a stand-in capture never is.
    public boolean a() {
        return false;
    }
}
