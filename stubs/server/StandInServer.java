// Stand-in for the app's server (which cannot be had): a plain HTTP server on 127.0.0.1 that
// keeps in memory what the app sends and computes each answer from it. It has no data of its own.
// Each part of the app has its own file beside this one (a Part); a request that no part takes
// is kept under its path and answered back. On the next port it is the long-connection server
// (frames as the app's PacketEncoder writes them): it answers the handshake and the login, keeps
// each message frame and echoes it back (with its rescode), and pushes to a logged-in uid (the
// "long-uid" of its login frame's extended header): push(uid, json) for an app push.
//
//   stubs/server/run [port]      (default port 18080, as in the assets)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

public class StandInServer {
    /** One part of the server: the reply's data for a request of its own, or null for another part's. */
    interface Part {
        String answer(Call call) throws Exception;
    }

    /** A request as the parts read it: query and form values in params, a JSON body in json. */
    final class Call {
        final String method, path, body;
        final Map<String, String> params;
        final Map<String, Object> json;

        Call(String method, String path, Map<String, String> params, String body) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.body = body;
            this.json = Json.object(body);
        }

        /** The asker: the owner of the session sent, else the uid sent (0 for none). */
        long uid() {
            Long owner = sessions.get(params.getOrDefault("session", ""));
            if (owner != null) {
                return owner;
            }
            String uid = params.getOrDefault("uid", "");
            return uid.matches("\\d+") ? Long.parseLong(uid) : 0;
        }

        /** A value sent in the query, the form or the JSON body. */
        String get(String key) {
            Object value = params.containsKey(key) ? params.get(key) : json.get(key);
            return value == null ? null : String.valueOf(value);
        }
    }

    /** Thrown by a part to answer an error: dm_error and error_msg, as the app reads them. */
    static final class Refused extends RuntimeException {
        final int code;
        /** Members the error answer carries besides dm_error and error_msg (a JSON object), or null. */
        final String members;

        Refused(int code, String message) {
            this(code, message, null);
        }

        Refused(int code, String message, String members) {
            super(message);
            this.code = code;
            this.members = members;
        }
    }

    /** Users by uid (their profile as the app reads it), and the uid of each session. */
    final Map<Long, Map<String, Object>> users = new ConcurrentHashMap<>();
    final Map<String, Long> sessions = new ConcurrentHashMap<>();
    /** The long connection of each logged-in uid: its output and its key. */
    private final Map<Long, Object[]> links = new ConcurrentHashMap<>();
    private final List<Part> parts = List.of(new Accounts(this), new Discover(this), new Chats(this), new Calls(this),
            new Moments(this), new Profiles(this), new Wallet(this));
    /** A request that stores what it sends, judged by method and the last path segment. */
    private static final Pattern WRITE = Pattern.compile(".*(add|create|send|post|like|follow|update|set|report|register|bind|edit|upload|buy|join|save|submit).*");

    /** Posted entries by resource (the path without its last segment), oldest first. */
    private final Map<String, List<String>> store = new ConcurrentHashMap<>();
    /** Uploaded files by their path under /files/. */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final HttpServer server;
    private final String base;
    private final ServerSocket connServer;
    /** The RSA key the handshake's block is encrypted with once the app has it (public id 1). */
    private final KeyPair rsa;

    public StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", this::handle);
        connServer = new ServerSocket(port == 0 ? 0 : port + 1, 50, InetAddress.getByName("127.0.0.1"));
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            rsa = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** The part of the given class (for a part that asks another). */
    <T extends Part> T part(Class<T> type) {
        for (Part part : parts) {
            if (type.isInstance(part)) {
                return type.cast(part);
            }
        }
        throw new IllegalStateException(type.getName());
    }

    public String baseUrl() {
        return base;
    }

    public void start() {
        server.start();
        Thread accept = new Thread(() -> {
            while (!connServer.isClosed()) {
                try {
                    Socket socket = connServer.accept();
                    new Thread(() -> serveConnection(socket)).start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    public void stop() {
        server.stop(0);
        try {
            connServer.close();
        } catch (IOException ignored) {
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        byte[] raw = exchange.getRequestBody().readAllBytes();
        String body = new String(raw, StandardCharsets.UTF_8);
        // A file: a multipart body, or a POST body that is neither JSON, a form nor text.
        boolean file = type.startsWith("multipart/form-data") || exchange.getRequestMethod().equals("POST") && raw.length > 0
                && !type.startsWith("application/json") && !type.startsWith("application/x-www-form-urlencoded") && !type.startsWith("text/");
        if (file || path.startsWith("/files/") || path.startsWith("/h5/")) {
            serveFile(exchange, path, type, raw);
            return;
        }
        if (path.equals("/imageproxy2/dimgm/scaleImage")) {
            scaleImage(exchange, params);
            return;
        }
        if (type.startsWith("application/x-www-form-urlencoded")) {
            params.putAll(parse(body));
        }
        String data = null;
        Call call = new Call(exchange.getRequestMethod(), path, params, body);
        try {
            for (Part part : parts) {
                if ((data = part.answer(call)) != null) {
                    break;
                }
            }
        } catch (Refused e) {
            String error = "{\"dm_error\":" + e.code + ",\"error_msg\":" + quote(e.getMessage()) + "}";
            reply(exchange, e.members == null ? error : join(e.members, error.substring(1, error.length() - 1)));
            return;
        } catch (Exception e) {
            e.printStackTrace();
            reply(exchange, "{\"dm_error\":500,\"error_msg\":" + quote(String.valueOf(e)) + "}");
            return;
        }
        if (data != null) {
            // taken by a part
        } else if (path.equals("/api/appconfig/get_raw")) {
            data = hosts();
        } else if (path.equals("/api/link/time/getconfig")) {
            data = "{\"uaip\":[\"127.0.0.1:" + connServer.getLocalPort() + "\"],\"slot_saip\":[],\"uaconnect_timeout\":10,"
                    + "\"handshake_timeout\":10,\"ua_login_timeout\":10,\"heartbeat_interval\":10}";
        } else if (path.equals("/api/push/unregister")) {
            // The device's push registrations (kept under /api/push by register) are dropped.
            List<String> list = store.getOrDefault("/api/push", new ArrayList<>());
            synchronized (list) {
                list.removeIf(entry -> java.util.Objects.equals(Json.object(entry).get("id"), call.get("id"))
                        && java.util.Objects.equals(Json.object(entry).get("device_id"), call.get("device_id")));
                data = "{\"total\":" + list.size() + "}";
            }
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
        // that the app reads without a data envelope (a part's list or string: data alone).
        reply(exchange, join(data.startsWith("{") ? data : "{}", "\"dm_error\":0,\"error_msg\":\"\",\"data\":" + data));
    }

    private static void reply(HttpExchange exchange, String json) throws IOException {
        byte[] reply = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /** Sends a frame of the command to the uid's long connection; false when that uid is not connected. */
    boolean push(long uid, int cmd, String json) {
        Object[] link = links.get(uid);
        if (link == null) {
            return false;
        }
        DataOutputStream out = (DataOutputStream) link[0];
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        try {
            synchronized (out) {
                write(out, cmd, 0, 0, link[1] == null ? bytes : rc4(bytes, (String) link[1]));
            }
            return true;
        } catch (IOException e) {
            links.remove(uid);
            return false;
        }
    }

    /**
     * Sends an app push to the uid's long connection: a push frame (16389, rescode 0) whose body is
     * the message as the app's handlers read it (MsgDispatcher routes it by "b"."ev" and the "tp" of
     * each entry of "ms"), e.g. {"b":{"ev":"s.m"},"ms":[{"tp":"redpack.manual",...}]}; false when
     * that uid is not connected.
     */
    boolean push(long uid, String json) {
        return push(uid, PUSH, json);
    }

    /**
     * An upload keeps the file (the body, or the file part of a multipart body) and answers the
     * URL it is served at; a read of that URL answers the file.
     */
    private void serveFile(HttpExchange exchange, String path, String type, byte[] raw) throws IOException {
        byte[] reply;
        String contentType = "application/json; charset=utf-8";
        if (path.startsWith("/files/") || path.startsWith("/h5/")) {
            // A POST here keeps its body under the path it names (a page a run uploads; /h5/ the app's web pages).
            if (exchange.getRequestMethod().equals("POST")) {
                files.put(path, raw);
            }
            reply = files.getOrDefault(path, new byte[0]);
            contentType = path.endsWith(".html") || path.startsWith("/h5/") ? "text/html; charset=utf-8" : "application/octet-stream";
        } else {
            String body = new String(raw, StandardCharsets.ISO_8859_1);
            String file = body;
            if (type.startsWith("multipart/form-data")) {
                String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length()).replace("\"", "");
                for (String part : body.split(Pattern.quote(boundary))) {
                    int head = part.indexOf("\r\n\r\n");
                    if (head > 0 && part.substring(0, head).contains("filename=")) {
                        file = part.substring(head + 4, part.length() - 2);
                    }
                }
            }
            String name = "/files/" + (files.size() + 1);
            files.put(name, file.getBytes(StandardCharsets.ISO_8859_1));
            String url = "{\"url\":" + quote(base + name) + ",\"etag\":\"" + file.hashCode() + "\"}";
            reply = join(url, "\"dm_error\":0,\"error_msg\":\"\",\"data\":" + url).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /**
     * The image host's scaling service (the ImageScale host): the picture at url, one this server keeps
     * under /files/, scaled to w x h pixels (as it is when w or h is 0), answered as PNG; an unknown or
     * unreadable picture answers nothing.
     */
    private void scaleImage(HttpExchange exchange, Map<String, String> params) throws IOException {
        byte[] picture = files.getOrDefault(java.net.URI.create(params.getOrDefault("url", "")).getPath(), new byte[0]);
        java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(picture));
        byte[] reply = new byte[0];
        if (image != null) {
            int w = Integer.parseInt(params.getOrDefault("w", "0")), h = Integer.parseInt(params.getOrDefault("h", "0"));
            if (w > 0 && h > 0) {
                java.awt.image.BufferedImage scaled = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_ARGB);
                java.awt.Graphics2D g = scaled.createGraphics();
                g.setRenderingHint(java.awt.RenderingHints.KEY_INTERPOLATION, java.awt.RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                g.drawImage(image, 0, 0, w, h, null);
                g.dispose();
                image = scaled;
            }
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", png);
            reply = png.toByteArray();
        }
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, reply.length == 0 ? -1 : reply.length);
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
        return Json.quote(s);
    }

    // ---- long connection. A frame: mark, version, connUid, cmd, seq (2 bytes each), uid, order
    // (4 each), rescode, body length (2 each), the body; when the mark's high bit is set, a 4-byte
    // length and a JSON header follow. Commands: 16387 handshake, 16388 login, 45058 error reply.
    private static final int HANDSHAKE = 16387, LOGIN = 16388, PUSH = 16389, ERROR = 45058, RSA_KEY_EXPIRED = 113;
    /** Bodies of these commands are never encrypted (heartbeat, sync, login request, handshake). */
    private static final List<Integer> PLAIN = List.of(16402, 19460, HANDSHAKE);

    private void serveConnection(Socket socket) {
        String key = null;
        try (socket; DataInputStream in = new DataInputStream(socket.getInputStream());
             DataOutputStream out = new DataOutputStream(socket.getOutputStream())) {
            while (true) {
                byte[] header = new byte[22];
                in.readFully(header);
                ByteBuffer head = ByteBuffer.wrap(header);
                int mark = head.getShort(0) & 0xFFFF;
                int cmd = head.getShort(6) & 0xFFFF;
                int seq = head.getShort(8) & 0xFFFF;
                int rescode = head.getShort(18) & 0xFFFF;
                byte[] body = new byte[head.getShort(20) & 0xFFFF];
                in.readFully(body);
                // The extended header: the app's frames name their user there ("long-uid"); the
                // fixed header's uid field stays 0.
                Map<String, Object> extra = Map.of();
                if ((mark & 0x8000) != 0) {
                    byte[] json = new byte[in.readInt()];
                    in.readFully(json);
                    extra = Json.object(new String(json, StandardCharsets.UTF_8));
                }
                if (cmd == HANDSHAKE) {
                    ByteBuffer request = ByteBuffer.wrap(body);
                    request.getShort();
                    int publicId = request.getShort() & 0xFFFF;
                    byte[] block = new byte[request.remaining()];
                    request.get(block);
                    if (publicId != 1) {
                        // The app has no key of ours yet: the block is plain; send the key.
                        String rsaKey = "{\"public_id\":1,\"public_key\":\"" + Base64.getEncoder().encodeToString(rsa.getPublic().getEncoded()) + "\"}";
                        write(out, ERROR, seq, RSA_KEY_EXPIRED, rc4(rsaKey.getBytes(StandardCharsets.UTF_8), token(block)));
                    } else {
                        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                        cipher.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
                        String token = token(cipher.doFinal(block));
                        key = "k" + Long.toHexString(System.nanoTime());
                        write(out, HANDSHAKE, seq, 0, rc4(("{\"key\":\"" + key + "\"}").getBytes(StandardCharsets.UTF_8), token));
                    }
                    continue;
                }
                if (cmd == LOGIN) {
                    Object uid = extra.get("long-uid");
                    links.put(uid instanceof Long ? (Long) uid : head.getInt(10) & 0xFFFFFFFFL, new Object[]{out, key});
                }
                boolean plain = PLAIN.contains(cmd) || key == null;
                String text = new String(plain ? body : rc4(body, key), StandardCharsets.UTF_8);
                if (!text.isEmpty()) {
                    List<String> list = store.computeIfAbsent("/conn/" + cmd, k -> new ArrayList<>());
                    synchronized (list) {
                        list.add(text);
                    }
                }
                // a request {"uid":..,"bus_buf":{..}} comes back as a push of its bus_buf
                int busBuf = text.indexOf("\"bus_buf\":{");
                String reply = cmd == LOGIN ? "{\"gid\":\"g" + socket.getPort() + "\",\"retcode\":0}"
                        : busBuf >= 0 && text.endsWith("}") ? "{\"bus_buf\":[" + text.substring(busBuf + 10, text.length() - 1) + "]}" : text;
                byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
                synchronized (out) {
                    write(out, cmd, seq, rescode, plain ? bytes : rc4(bytes, key));
                }
            }
        } catch (IOException | GeneralSecurityException | RuntimeException e) {
            System.out.println("long connection " + socket.getPort() + " closed: " + e);
        }
    }

    /** The handshake block: body length, the signed nonce, token length, the token. */
    private static String token(byte[] block) {
        ByteBuffer buffer = ByteBuffer.wrap(block);
        buffer.position(2 + (buffer.getShort(0) & 0xFFFF));
        byte[] token = new byte[buffer.getShort() & 0xFFFF];
        buffer.get(token);
        return new String(token, StandardCharsets.UTF_8);
    }

    private static void write(DataOutputStream out, int cmd, int seq, int rescode, byte[] body) throws IOException {
        ByteBuffer frame = ByteBuffer.allocate(22 + body.length);
        frame.putShort((short) 0).putShort((short) 0).putShort((short) 0).putShort((short) cmd).putShort((short) seq);
        frame.putInt(0).putInt(0).putShort((short) rescode).putShort((short) body.length).put(body);
        out.write(frame.array());
        out.flush();
    }

    /** RC4 keyed by the key's bytes (its own inverse). */
    private static byte[] rc4(byte[] data, String key) {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (k[i % k.length] & 0xFF)) & 0xFF;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        byte[] result = new byte[data.length];
        for (int n = 0, i = 0, j = 0; n < data.length; n++) {
            i = (i + 1) & 0xFF;
            j = (j + s[i]) & 0xFF;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            result[n] = (byte) (data[n] ^ s[(s[i] + s[j]) & 0xFF]);
        }
        return result;
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        server.start();
        System.out.println("stand-in server on " + server.baseUrl() + ", long connection on port " + server.connServer.getLocalPort());
    }
}
