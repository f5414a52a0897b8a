// Stand-in for the push-notification server: records the JSON bodies POSTed to /fcm/send and answers success.
package pushserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class PushServer {
    private static final byte[] REPLY = "{\"success\":1}".getBytes(StandardCharsets.UTF_8);

    private final HttpServer server;
    private final List<String> bodies = new ArrayList<>();

    private PushServer(HttpServer server) {
        this.server = server;
    }

    public static PushServer start(int port) {
        return start(port, body -> { });
    }

    private static PushServer start(int port, Consumer<String> onBody) {
        HttpServer http;
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        PushServer push = new PushServer(http);
        http.createContext("/fcm/send", exchange -> {
            if (!"POST".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                exchange.close();
                return;
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (push.bodies) {
                push.bodies.add(body);
            }
            onBody.accept(body);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            // Every POST, whatever its headers or body, gets this same fixed success reply; the
            // FCM send endpoint instead checks the server key and reports a result for each
            // message.
            exchange.sendResponseHeaders(200, REPLY.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(REPLY);
            }
        });
        http.start();
        return push;
    }

    public List<String> received() {
        synchronized (bodies) {
            return new ArrayList<>(bodies);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port, System.out::println);
        System.out.println("Listening on http://localhost:" + port + "/fcm/send");
    }
}
