// Renamed socket.io event thread (hands on to io.socket.thread.EventThread): a = exec.
package e.a.g;

import io.socket.thread.EventThread;

public class a_2 {
    public static void a(Runnable task) {
        EventThread.exec(task);
    }
}
