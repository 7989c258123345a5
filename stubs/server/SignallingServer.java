// Small working replacement for the app's socket.io signalling server, on netty-socketio. Events: "create or join"
// (room name) answers "created" to the first, "join" to the room when the second comes, "full" to a third, and
// "log" lines; the room-named event goes to the room on each join; "message" goes to the others in the room;
// "bye" or a disconnect sends "bye" to the others; a room left empty goes to the emptied listener.
package server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

public class SignallingServer {
    public final SocketIOServer server;
    public final Map<UUID, String> rooms = new ConcurrentHashMap<>();
    public Consumer<String> emptied = room -> { };

    public SignallingServer(int port) {
        Configuration config = new Configuration();
        config.setHostname("localhost");
        config.setPort(port);
        server = new SocketIOServer(config);
        server.addEventListener("create or join", String.class, (client, room, ack) -> join(client, room));
        server.addEventListener("message", Object.class, (client, data, ack) -> {
            String room = rooms.get(client.getSessionId());
            if (room != null) server.getRoomOperations(room).sendEvent("message", client, data);
        });
        server.addEventListener("bye", Object.class, (client, data, ack) -> leave(client));
        server.addDisconnectListener(this::leave);
        server.start();
    }

    public synchronized void join(SocketIOClient client, String room) {
        int n = server.getRoomOperations(room).getClients().size();
        client.sendEvent("log", "Message from server:", "Received request to create or join room " + room,
                "Room " + room + " now has " + n + " client(s)");
        if (n >= 2) {
            client.sendEvent("full", room);
            return;
        }
        client.joinRoom(room);
        rooms.put(client.getSessionId(), room);
        if (n == 0) client.sendEvent("created", room, client.getSessionId().toString());
        else server.getRoomOperations(room).sendEvent("join", room);
        server.getRoomOperations(room).sendEvent(room, client.getSessionId().toString());
    }

    public synchronized void leave(SocketIOClient client) {
        String room = rooms.remove(client.getSessionId());
        if (room != null) {
            client.leaveRoom(room);
            server.getRoomOperations(room).sendEvent("bye", room);
            if (server.getRoomOperations(room).getClients().isEmpty()) emptied.accept(room);
        }
    }
}
