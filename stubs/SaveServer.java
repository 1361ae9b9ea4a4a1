/*
 * Stand-in for the game's server, which can't be had here: a plain program on the JDK's
 * HttpServer, not the real server. POST /mobile/save takes the form fields data, nick and
 * password; when the password is the one of that nick among the accounts it was started with,
 * it prints the game data and answers OK, else INCORRECT_PASSWORD.
 *
 * Start: java stubs/SaveServer.java <port> <nick> <password> [<nick> <password> ...]
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class SaveServer {

    private final Map<String, String> accounts = new HashMap<>();
    private final HttpServer server;

    /** The form fields of the last accepted save. */
    public volatile Map<String, String> saved;

    public SaveServer(int port, String... nicksAndPasswords) throws IOException {
        for (int i = 0; i + 1 < nicksAndPasswords.length; i += 2) {
            accounts.put(nicksAndPasswords[i], nicksAndPasswords[i + 1]);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/mobile/save", this::save);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/mobile/save";
    }

    public void stop() {
        server.stop(0);
    }

    private void save(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String field : body.split("&")) {
            String[] pair = field.split("=", 2);
            form.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8),
                    pair.length > 1 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "");
        }
        String password = accounts.get(form.get("nick"));
        String answer = "INCORRECT_PASSWORD";
        if (password != null && password.equals(form.get("password"))) {
            saved = form;
            System.out.println("saved for " + form.get("nick") + ": " + form.get("data"));
            answer = "OK";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        SaveServer server = new SaveServer(Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length));
        System.out.println("listening on " + server.url());
    }
}
