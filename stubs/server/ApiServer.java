// Small working replacement for the app's REST API (registerUser, getCallUser, blockUser), on the JDK's HTTP server.
// Settings (system properties): stun_server (comma-separated urls, default stun:localhost:3478), video_count (0),
// video_status (false), video_link (empty), block_message (You are blocked).
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class ApiServer {
    public final HttpServer http;
    public final Map<String, String> users = new HashMap<>(), devices = new HashMap<>();
    public final Set<String> blocked = new HashSet<>();
    public String waitingRoom, waitingUser;
    public int rooms;

    public ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    // The signalling server tells when a room empties: a waiting room whose user has left is not handed out.
    public synchronized void roomEmptied(String room) {
        if (room.equals(waitingRoom)) waitingRoom = waitingUser = null;
    }

    public synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) p.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        String path = exchange.getRequestURI().getPath(), user = p.get("user_id");
        Map<String, Object> r = new LinkedHashMap<>();
        if (path.endsWith("/register")) {
            // A device keeps its id (and so its block); its name is updated.
            String id = devices.computeIfAbsent(user, device -> String.valueOf(users.size() + 1));
            users.put(id, p.get("name"));
            r.put("id", id);
        } else if (path.endsWith("/block_user")) {
            blocked.add(p.get("blocked_user_id"));
            r.put("status", true);
        } else if (path.endsWith("/call_user")) {
            r.put("status", !blocked.contains(user));
            r.put("video_count", Integer.parseInt(System.getProperty("video_count", "0")));
            r.put("video_status", Boolean.parseBoolean(System.getProperty("video_status", "false")));
            r.put("video_link", System.getProperty("video_link", ""));
            if (blocked.contains(user)) {
                r.put("block_message", System.getProperty("block_message", "You are blocked"));
            } else {
                // The first caller gets a new room (a caller still waiting gets its own room back); the next one joins it.
                if (waitingRoom != null && !Objects.equals(user, waitingUser)) {
                    r.put("room_id", waitingRoom);
                    waitingRoom = waitingUser = null;
                } else {
                    if (waitingRoom == null) waitingRoom = "room" + ++rooms;
                    waitingUser = user;
                    r.put("room_id", waitingRoom);
                }
                List<Map<String, String>> stun = new ArrayList<>();
                for (String url : System.getProperty("stun_server", "stun:localhost:3478").split(",")) {
                    Map<String, String> s = new LinkedHashMap<>();
                    s.put("url", url.trim());
                    s.put("unm", "");
                    s.put("psw", "");
                    stun.add(s);
                }
                r.put("user_id", user);
                r.put("stun_server", stun);
            }
        }
        byte[] out = new Gson().toJson(r).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(r.isEmpty() ? 404 : 200, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }
}
