// Renamed socket.io client socket (hands on to io.socket.client.Socket): a = emit, c = on.
package e.a.b;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

public class e0 {
    public final Socket socket;

    public e0(Socket socket) {
        this.socket = socket;
    }

    public void a(String event, Object... args) {
        socket.emit(event, args);
    }

    public void c(String event, Emitter.Listener listener) {
        socket.on(event, listener);
    }

    public void connect() {
        socket.connect();
    }

    public void close() {
        socket.close();
    }
}
