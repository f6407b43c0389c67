package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;

/**
 * STAND-IN for the library's outside servers, on this machine: one HTTP server on loopback holds
 * the consent server ({@link ConsentServer}, under /consent/status/) and the page that the geo check
 * reads ({@link GeoPage}, at /). While one runs, every https request of this JVM goes to it as plain
 * http on 127.0.0.1, so the library's URLs stay as they are and nothing leaves this machine; with
 * none running, https requests fail.
 */
public final class StubServer {
    // Robolectric loads these classes anew in each sandbox, while the URL handler factory can be set
    // only once per JVM: the flag and the port live in System properties.
    private static final String INSTALLED = "stubs.https.installed";
    private static final String PORT = "stubs.https.port";

    public final ConsentServer consent = new ConsentServer();
    public final GeoPage geo = new GeoPage();
    private final HttpServer server;

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/consent/status/", consent);
        server.createContext("/", geo);
        server.start();
    }

    /** Starts a server with no consent recorded and a geo page without a country. */
    public static StubServer start() throws IOException {
        if (System.getProperty(INSTALLED) == null) {
            URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new LoopbackHandler() : null);
            System.setProperty(INSTALLED, "true");
        }
        StubServer stub = new StubServer();
        System.setProperty(PORT, String.valueOf(stub.server.getAddress().getPort()));
        return stub;
    }

    public void stop() {
        System.clearProperty(PORT);
        server.stop(0);
    }

    static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static final class LoopbackHandler extends URLStreamHandler {
        @Override
        protected URLConnection openConnection(URL url) throws IOException {
            String port = System.getProperty(PORT);
            if (port == null) {
                throw new IOException("no stand-in server runs for " + url);
            }
            return new URL("http", "127.0.0.1", Integer.parseInt(port), url.getFile()).openConnection();
        }
    }
}
