/*
 * Stand-in for the maker's servers (config, statistics, feedback and download servers), which
 * cannot be had: one small HTTP server on the loopback address, port chosen at start.
 *
 *   GET  /config?name=NAME&file_ver=N  CustomResponse JSON {code, msg, data}: code 0 with the
 *                                  text of ROOT/config/NAME in data when its "version" is above
 *                                  N, code 1 when it is not, code 2 when there is no such file
 *   GET  /download/NAME            the bytes of ROOT/download/NAME (404 when missing)
 *   POST /stat/KIND, /feedback     the body is kept (in memory and as ROOT/posts/PATH-n.json),
 *                                  answered with code 0
 *
 * Run by hand: java -cp target/classes:GSON_JAR com.smart.armor.server.ServiceStandIn ROOT
 * (prints the base URL; stop it with Ctrl-C). Tests start it with start() on a temporary ROOT.
 */
package com.smart.armor.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The service stand-in. Files are read from the root on every request, so a test may change them
 * while the server runs.
 */
public class ServiceStandIn {
    private final File root;
    private final List<String> postPaths = new ArrayList<String>();
    private final List<String> postBodies = new ArrayList<String>();
    private HttpServer server;

    public ServiceStandIn(File root) {
        this.root = root;
    }

    /**
     * Binds the loopback address on a free port and returns the base URL, e.g. for
     * LibConstants.ServerUrls.
     */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/config", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serveConfig(exchange);
            }
        });
        server.createContext("/download/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(root, exchange.getRequestURI().getPath());
                if (file.isFile()) {
                    send(exchange, 200, Files.readAllBytes(file.toPath()));
                } else {
                    send(exchange, 404, new byte[0]);
                }
            }
        });
        HttpHandler posts = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                keepPost(exchange);
            }
        };
        server.createContext("/stat/", posts);
        server.createContext("/feedback", posts);
        server.start();
        return getBaseUrl();
    }

    public String getBaseUrl() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Writes a file under the root, e.g. "config/push.json" or "download/pack.zip".
     */
    public void putFile(String path, byte[] content) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
    }

    /**
     * The bodies posted to path (e.g. "/stat/scan"), oldest first.
     */
    public synchronized List<String> getPosts(String path) {
        List<String> found = new ArrayList<String>();
        for (int i = 0; i < postPaths.size(); i++) {
            if (postPaths.get(i).equals(path)) {
                found.add(postBodies.get(i));
            }
        }
        return found;
    }

    private void serveConfig(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String name = queryValue(query, "name");
        File file = new File(root, "config/" + name);
        JsonObject answer = new JsonObject();
        if (name == null || !file.isFile()) {
            answer.addProperty("code", 2);
            answer.addProperty("msg", "no such config");
        } else {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            JsonElement version = JsonParser.parseString(text).getAsJsonObject().get("version");
            long fileVersion = version == null ? 0 : version.getAsLong();
            if (fileVersion > clientVersion(queryValue(query, "file_ver"))) {
                answer.addProperty("code", 0);
                answer.addProperty("msg", "ok");
                answer.addProperty("data", text);
            } else {
                answer.addProperty("code", 1);
                answer.addProperty("msg", "no newer version");
            }
        }
        send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The client's file_ver; -1 when absent, so any file counts as newer.
     */
    private static long clientVersion(String value) {
        try {
            return value == null ? -1 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String queryValue(String query, String key) throws IOException {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(key + "=")) {
                    return URLDecoder.decode(pair.substring(key.length() + 1), "UTF-8");
                }
            }
        }
        return null;
    }

    private void keepPost(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, new byte[0]);
            return;
        }
        String path = exchange.getRequestURI().getPath();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        int count;
        synchronized (this) {
            postPaths.add(path);
            postBodies.add(body);
            count = postPaths.size();
        }
        putFile("posts/" + path.substring(1).replace('/', '-') + "-" + count + ".json",
                body.getBytes(StandardCharsets.UTF_8));
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("msg", "ok");
        send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 1) {
            System.err.println("usage: ServiceStandIn ROOT   (ROOT/config, ROOT/download, ROOT/posts)");
            System.exit(2);
        }
        ServiceStandIn standIn = new ServiceStandIn(new File(args[0]));
        System.out.println(standIn.start());
    }
}
