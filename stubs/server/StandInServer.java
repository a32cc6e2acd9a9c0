// Stand-in for the app's server (which cannot be had): a plain HTTP server on 127.0.0.1 that
// keeps in memory what the app sends and serves it back. It has no data of its own.
//
//   java stubs/server/StandInServer.java [port]      (default port 18080, as in the assets)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public class StandInServer {
    /** A request that stores what it sends, judged by method and the last path segment. */
    private static final Pattern WRITE = Pattern.compile(".*(add|create|send|post|like|follow|update|set|report|register|bind|edit|upload|buy|join|save|submit).*");

    /** Posted entries by resource (the path without its last segment), oldest first. */
    private final Map<String, List<String>> store = new ConcurrentHashMap<>();
    private final HttpServer server;
    private final String base;

    public StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", this::handle);
    }

    public String baseUrl() {
        return base;
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        String body = read(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            params.putAll(parse(body));
        }
        String data;
        if (path.equals("/api/appconfig/get_raw")) {
            data = hosts();
        } else if (path.contains("pay") || path.contains("charge")) {
            data = "{\"paid\":false,\"status\":\"unpaid\"}";
        } else if (exchange.getRequestMethod().equals("POST") || WRITE.matcher(last(path)).matches()) {
            String entry = type.startsWith("application/json") && body.startsWith("{") ? body : json(params);
            List<String> list = store.computeIfAbsent(resource(path), k -> new ArrayList<>());
            synchronized (list) {
                list.add(entry);
            }
            data = entry;
        } else {
            // The fields of the latest entry (for a reply read as one object) and all entries.
            List<String> list = store.getOrDefault(resource(path), new ArrayList<>());
            synchronized (list) {
                String latest = list.isEmpty() ? "{}" : list.get(list.size() - 1);
                data = join(latest, "\"list\":[" + String.join(",", list) + "],\"total\":" + list.size());
            }
        }
        // The reply carries data, and its fields once more at the top level for the replies
        // that the app reads without a data envelope.
        byte[] reply = join(data, "\"dm_error\":0,\"error_msg\":\"\",\"data\":" + data).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /** The host settings, all pointing at this server. */
    private String hosts() {
        String host = base.substring("http://".length());
        Map<String, String> hosts = new LinkedHashMap<>();
        for (String key : new String[]{"App", "GrayApp", "H5", "Main", "Upload", "Serviceik", "Img2ik", "ImageScale", "Uploadlog", "Financial", "CustomerService", "TestApp", "TestH5", "TestFinancial"}) {
            hosts.put(key, base);
        }
        hosts.put("SLB", host + "," + host);
        return json(hosts);
    }

    /** The JSON object with the given members added after its own. */
    private static String join(String object, String members) {
        String body = object.substring(1, object.length() - 1).trim();
        return "{" + (body.isEmpty() ? "" : body + ",") + members + "}";
    }

    private static String resource(String path) {
        int slash = path.lastIndexOf('/');
        return slash > 0 ? path.substring(0, slash) : path;
    }

    private static String last(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static String json(Map<String, String> map) {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append(quote(entry.getKey())).append(':').append(quote(entry.getValue()));
        }
        return sb.append('}').toString();
    }

    private static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        server.start();
        System.out.println("stand-in server on " + server.baseUrl());
    }
}
