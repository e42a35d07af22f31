/*
 * Stand-in for the update service that the plug-in asks for its latest version, not the real
 * service: see README. It listens on 127.0.0.1 and answers a POST whose body is key=...&resource=ID
 * with one line, the version that its command line gives for ID, else "Invalid resource".
 *   arguments: PORT ID=VERSION...
 */
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

public final class UpdateService {

    private UpdateService() {}

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length));
        System.out.println("Update service at http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Starts the service on the port (0 for any free one) with the versions given as ID=VERSION. */
    public static HttpServer start(int port, String... versions) throws IOException {
        Map<String, String> versionById = new HashMap<>();
        for (String pair : versions) {
            String[] idAndVersion = pair.split("=", 2);
            versionById.put(idAndVersion[0], idAndVersion[1]);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String id = null;
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String field : body.split("&")) if (field.startsWith("resource=")) id = field.substring("resource=".length());
            String version = "POST".equals(exchange.getRequestMethod()) ? versionById.get(id) : null;
            byte[] answer = ((version == null ? "Invalid resource" : version) + "\n").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        return server;
    }

}
