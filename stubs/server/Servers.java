// Starts the stand-in REST API and signalling servers on localhost.
// Ports: args [api socket], else system properties api.port / socket.port, else 8080 / 8081.
package server;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

public class Servers {
    public static void main(String[] args) throws IOException {
        int[] ports = start(Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("api.port", "8080")),
                Integer.parseInt(args.length > 1 ? args[1] : System.getProperty("socket.port", "8081")));
        System.out.println("API http://localhost:" + ports[0] + "/  signalling http://localhost:" + ports[1]);
    }

    // Port 0 takes a free port; returns {api port, signalling port}.
    public static int[] start(int apiPort, int socketPort) throws IOException {
        if (socketPort == 0) {
            try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                socketPort = free.getLocalPort();
            }
        }
        ApiServer api = new ApiServer(apiPort);
        new SignallingServer(socketPort).emptied = api::roomEmptied;
        return new int[]{api.http.getAddress().getPort(), socketPort};
    }
}
