// Stand-in for the game's news and serial servers (not rebuilt), for a run on this machine:
// /news answers one news line; /serial refuses every code (answers 0).
// Start: java stubs/server/NewsServer.java [port]   (127.0.0.1, port 8080 unless given)
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class NewsServer {
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        answer(server, "/news", "News: the stand-in news server is running.");
        answer(server, "/serial", "0");
        server.start();
        System.out.println("news and serial stand-in on http://127.0.0.1:" + port + "/");
    }

    static void answer(HttpServer server, String path, String body) {
        server.createContext(path, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
    }
}
