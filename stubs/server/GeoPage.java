package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

/**
 * STAND-IN for the page that the geo check reads: at / it carries kGL:'xx' with the country code
 * set in {@link #country}, or no code while that is null.
 */
public final class GeoPage implements HttpHandler {
    public volatile String country;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!"/".equals(exchange.getRequestURI().getPath())) {
            StubServer.send(exchange, 404, "");
            return;
        }
        String code = country == null ? "" : "kGL:'" + country + "',";
        StubServer.send(exchange, 200, "<html><head><script>window.google={" + code + "kEI:'0'};</script></head><body></body></html>");
    }
}
