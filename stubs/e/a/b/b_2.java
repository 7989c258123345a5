// Renamed socket.io client IO (hands on to io.socket.client.IO): a(url) makes a new socket.
package e.a.b;

import java.net.URISyntaxException;

import io.socket.client.IO;

public class b_2 {
    public static e0 a(String url) throws URISyntaxException {
        IO.Options options = new IO.Options();
        options.forceNew = true;
        return new e0(IO.socket(url, options));
    }
}
