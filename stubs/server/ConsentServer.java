package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN for the consent server. /consent/status/change records the flag for its user id, app id
 * and consent id and answers 200; /consent/status/check answers {"agree":"true"} or
 * {"agree":"false"} for a recorded flag and {} when none is.
 */
public final class ConsentServer implements HttpHandler {
    private final Map<String, Boolean> flags = new ConcurrentHashMap<>();

    /** The recorded flags, keyed "userId/appId/consentId". */
    public Map<String, Boolean> recorded() {
        return Collections.unmodifiableMap(flags);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(parts[0], parts.length < 2 ? "" : URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
        }
        String key = query.get("userId") + "/" + query.get("appId") + "/" + query.get("consentId");
        switch (exchange.getRequestURI().getPath()) {
            case "/consent/status/change":
                flags.put(key, Boolean.parseBoolean(query.get("flag")));
                StubServer.send(exchange, 200, "{}");
                break;
            case "/consent/status/check":
                Boolean flag = flags.get(key);
                StubServer.send(exchange, 200, flag == null ? "{}" : "{\"agree\":\"" + flag + "\"}");
                break;
            default:
                StubServer.send(exchange, 404, "");
        }
    }
}
