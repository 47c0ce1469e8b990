// Stand-in for DerpClient's API server: keeps each nick's latest record and token in memory.
package derpclient;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;

public class ApiServer {

    private static final Map<String, JsonObject> RECORDS = new HashMap<>();
    private static final Map<String, String> TOKENS = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/derpclient/api.php", ApiServer::handle);
        server.start();
        System.out.println("API server on http://127.0.0.1:" + port + "/derpclient/api.php");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestMethod().equals("POST")) {
            answer(exchange, 405, "error", "only POST is allowed");
            return;
        }
        JsonObject record;
        try {
            record = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject();
        } catch (RuntimeException e) {
            answer(exchange, 400, "error", "the body is no JSON object");
            return;
        }
        JsonElement nick = record.get("nick");
        if (nick == null || !nick.isJsonPrimitive() || nick.getAsString().isBlank()) {
            answer(exchange, 400, "error", "nick is missing");
            return;
        }
        String name = nick.getAsString();
        RECORDS.put(name, record);
        String token = TOKENS.computeIfAbsent(name, n -> {
            byte[] bytes = new byte[16];
            RANDOM.nextBytes(bytes);
            return HexFormat.of().formatHex(bytes);
        });
        System.out.println(name + ": online " + record.get("online") + ", last_time_online "
                + record.get("last_time_online") + ", server " + record.get("server"));
        answer(exchange, 200, "token", token);
    }

    private static void answer(HttpExchange exchange, int status, String key, String value) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty(key, value);
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
