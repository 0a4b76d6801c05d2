// Test config server for the app's start-up request (GET /config?uuid=..&package=..&version_code=..,
// see com.dalvevan.cleaner.uttt.api.ApiClient). It answers every GET /config with one Config as
// JSON, the form ApiClient.parseConfig reads: a built-in sample, or the content of a JSON file.
// Run: java stubs/server/ConfigServer.java [port (8080)] [reply.json]
// and start the app with -Dsupercleaner.api.url=http://127.0.0.1:<port>/
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class ConfigServer implements HttpHandler {
    static final String SAMPLE = "{"
            + "\"admob\":{\"app_id\":\"local-test\",\"visibility\":1,"
            + "\"banner\":[],"
            + "\"interstitial\":[{\"id\":\"local-interstitial\",\"interval\":2,\"visibility\":1}],"
            + "\"native\":[{\"id\":\"local-native\",\"interval\":1,\"visibility\":1}],"
            + "\"reward\":null},"
            + "\"app_update\":{\"title\":\"\",\"message\":\"\",\"package\":\"\",\"apk\":\"\",\"version\":0},"
            + "\"rating\":3,"
            + "\"native_style\":1,"
            + "\"more_apps\":[{\"title\":\"Sample App\",\"message\":\"A sample entry from the local config server\","
            + "\"package\":\"com.example.sample\",\"version\":1,\"icon\":\"\",\"image\":\"\",\"order\":0,\"in_result\":1}]"
            + "}";

    private final byte[] reply;
    private HttpServer server;

    public ConfigServer(String replyJson) {
        reply = replyJson.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Listens on the loopback address; port 0 picks a free port (see getPort).
     */
    public ConfigServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/config", this);
        server.start();
        return this;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        if (!"GET".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(405, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String json = args.length > 1
                ? new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8) : SAMPLE;
        ConfigServer server = new ConfigServer(json).start(port);
        System.out.println("Config server on http://127.0.0.1:" + server.getPort() + "/config");
    }
}
