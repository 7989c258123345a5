// Renamed socket.io client task (hands on to io.socket.client.Socket): connects the socket when run.
package e.a.b;

public class q implements Runnable {
    public final e0 socket;

    public q(e0 socket) {
        this.socket = socket;
    }

    public void run() {
        socket.connect();
    }
}
