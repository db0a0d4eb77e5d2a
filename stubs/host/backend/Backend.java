/*
 * Stand-in for the app's backend servers (not rebuilt): one plain HTTP server on 127.0.0.1:80 and one HTTPS server on
 * 127.0.0.1:443, reached through the hosts file stubs/hosts. It answers each request with the JSON that the run or the
 * test gave for that method and path, and records every request so that a test can check what the app sent. It
 * computes nothing of the real backend. -Dbackend.address (with -Dbackend.hosts) moves it to another loopback address.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {
    /** Loopback address to listen on (-Dbackend.address, with a hosts file that points at it); 127.0.0.1 by default. */
    private static final String ADDRESS = System.getProperty("backend.address", "127.0.0.1");

    /** One request as the app sent it. */
    public static final class Request {
        public final String method, host, path, query, body, authorization;

        Request(String method, String host, String path, String query, String body, String authorization) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query == null ? "" : query;
            this.body = body;
            this.authorization = authorization;
        }

        /** The decoded value of a query parameter, or null. */
        public String param(String name) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    return java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                }
            }
            return null;
        }

        @Override
        public String toString() {
            return method + " " + host + path + (query.isEmpty() ? "" : "?" + query);
        }
    }

    private static Backend instance;

    private final Map<String, String> bodies = new ConcurrentHashMap<>();
    private final Map<String, Integer> statuses = new ConcurrentHashMap<>();
    private final List<Request> requests = new CopyOnWriteArrayList<>();

    /** The running stand-in, started on first use and kept for the life of the JVM. */
    public static synchronized Backend get() {
        if (instance == null) {
            instance = new Backend();
            try {
                instance.start();
            } catch (Exception e) {
                instance = null;
                throw new IllegalStateException("backend stand-in could not start on " + ADDRESS + ":80/443", e);
            }
        }
        return instance;
    }

    private void start() throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress(ADDRESS, 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(daemon()));
        http.start();
        ServerSocket front = new ServerSocket(80, 50, InetAddress.getByName(ADDRESS));
        daemon().newThread(() -> relay(front, http.getAddress())).start();
        HttpsServer https = HttpsServer.create(new InetSocketAddress(ADDRESS, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", this::handle);
        https.setExecutor(Executors.newCachedThreadPool(daemon()));
        https.start();
    }

    /**
     * Port 80 as the app reaches it: the JDK server refuses a request path that starts with "//" (some of the app's
     * URLs have one), so each connection's request line is handed on with that "//" written "/%2F", and handle() reads
     * it back as given. Every answer closes its connection, so each connection carries one request line.
     */
    private static void relay(ServerSocket front, InetSocketAddress server) {
        while (true) {
            try {
                Socket client = front.accept();
                daemon().newThread(() -> {
                    try (Socket in = client; Socket out = new Socket(server.getAddress(), server.getPort())) {
                        ByteArrayOutputStream line = new ByteArrayOutputStream();
                        int c;
                        while ((c = in.getInputStream().read()) != -1 && c != '\n') {
                            line.write(c);
                        }
                        String[] parts = line.toString("ISO-8859-1").split(" ", 3);
                        if (parts.length == 3 && parts[1].startsWith("//")) {
                            parts[1] = "/%2F" + parts[1].substring(2);
                        }
                        out.getOutputStream().write((String.join(" ", parts) + "\n").getBytes("ISO-8859-1"));
                        Thread up = daemon().newThread(() -> pipe(in, out));
                        up.start();
                        pipe(out, in);
                    } catch (IOException e) {
                        // the app closed its connection
                    }
                }).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // the other side closed
        }
    }

    private static java.util.concurrent.ThreadFactory daemon() {
        return r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        };
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("backend.keystore"))) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    /** Answers METHOD PATH with 200 and this JSON. */
    public Backend answer(String method, String path, String json) {
        return answer(method, path, 200, json);
    }

    /** Answers METHOD PATH with this status and JSON. */
    public Backend answer(String method, String path, int status, String json) {
        bodies.put(method + " " + path, json);
        statuses.put(method + " " + path, status);
        return this;
    }

    /** Forgets all answers and recorded requests. */
    public Backend reset() {
        bodies.clear();
        statuses.clear();
        requests.clear();
        return this;
    }

    public List<Request> requests() {
        return new ArrayList<>(requests);
    }

    /** The last recorded request for METHOD PATH, or null. */
    public Request last(String method, String path) {
        Request found = null;
        for (Request r : requests) {
            if (r.method.equals(method) && r.path.equals(path)) {
                found = r;
            }
        }
        return found;
    }

    private void handle(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(body);
        }
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath().replaceFirst("^/%2F", "//");
        requests.add(new Request(method, exchange.getRequestHeaders().getFirst("Host"), path,
                exchange.getRequestURI().getRawQuery(), body.toString(StandardCharsets.UTF_8),
                exchange.getRequestHeaders().getFirst("authorization")));
        String key = method + " " + path;
        String json = bodies.get(key);
        int status = json == null ? 404 : statuses.get(key);
        byte[] reply = (json == null ? "{}" : json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }
}
