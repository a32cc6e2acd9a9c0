package com.galleza.windmoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.wellara.conn.core.uint.UInt16;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The long connection against the stand-in server (stubs/server), as ConnectionManager opens it on login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LongConnectionTest {
    private static Process server;
    private static int port;

    @BeforeClass
    public static void startServer() throws Exception {
        port = freePortPair();
        String java = System.getProperty("java.home") + "/bin/java";
        server = new ProcessBuilder(java, new File("../stubs/server/StandInServer.java").getPath(), String.valueOf(port))
                .redirectErrorStream(true).redirectOutput(new File("target/long-connection-server.log")).start();
        for (int i = 0; i < 150; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port + 1)) {
                return;
            } catch (java.io.IOException e) {
                Thread.sleep(100);
            }
        }
        throw new AssertionError("stand-in server did not start");
    }

    @AfterClass
    public static void stopServer() {
        ConnectionManager.reset();
        server.destroy();
    }

    @Test
    public void loginHandshakesSignsInAndEchoesAMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GlobalContext.setContext(app);
        // the host settings the server names for the long connection (LINK_TIME_GETCONFIG)
        JSONObject settings = new JSONObject(get("/api/link/time/getconfig")).getJSONObject("data");
        String[] ua = settings.getJSONArray("uaip").getString(0).split(":");
        ConnConfig.setUaHosts(Collections.singletonList(new ServerAddress(ua[0], Integer.parseInt(ua[1]))));

        ConnectionManager.start(app, 7, null);
        ConnectionManager.setAccountId(1001);
        Connection connection = ConnectionManager.getInstance().getConfig().getConnection();
        BlockingQueue<Object> seen = new LinkedBlockingQueue<>();
        connection.addListener(new ConnectionListener() {
            @Override
            public void onUserEvent(Object event) {
                seen.add(event);
            }

            @Override
            public void onChannelRead(Packet packet) {
                seen.add(packet);
            }
        });

        // first handshake is plain: the server answers with its RSA key, the second is signed with it
        assertTrue(waitFor(seen, HandshakeResultEvent.class).success);
        assertEquals(1, ConnManager.getInstance().getConfig().publicId);
        LoginResultEvent login = waitFor(seen, LoginResultEvent.class);
        assertTrue(login.success);
        assertTrue(connection.getGid().startsWith("g"));

        // a request through MessageSender, answered by the message whose "b" carries its id
        UInt16 cmd = UInt16.of(0x5101);
        JSONObject message = new JSONObject().put("content", "hello").put("b", new JSONObject().put("ev", "chat"));
        MessageCallback request = new MessageCallback(cmd, message, "m-1", new ResponseHandler() {
            @Override
            public void onFailure(int errorCode, Throwable error) {
                seen.add(new AssertionError("failure " + errorCode, error));
            }

            @Override
            public void onResult(JSONObject json) {
                seen.add(json);
            }
        });
        request.timeoutSeconds = 10;
        new MessageSender().send(request);
        JSONObject reply = waitFor(seen, JSONObject.class);
        assertEquals("hello", reply.getString("content"));
        assertEquals("m-1", reply.getJSONObject("b").getString("id"));
        assertEquals(connection.getGid(), reply.getString("gid"));
        // the body went out encrypted with the handshake's key and the server kept it decrypted
        JSONArray kept = new JSONObject(get("/conn/" + cmd.getValue() + "/list")).getJSONObject("data").getJSONArray("list");
        JSONObject sent = kept.getJSONObject(kept.length() - 1);
        assertEquals(1001, sent.getLong("uid"));
        assertEquals("hello", sent.getJSONObject("bus_buf").getString("content"));
        JSONObject loginRequest = new JSONObject(get("/conn/16388/list")).getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertEquals(7, loginRequest.getJSONObject("bus_buf").getInt("appid"));
    }

    @SuppressWarnings("unchecked")
    private static <T> T waitFor(BlockingQueue<Object> seen, Class<T> type) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            Object next = seen.poll(100, TimeUnit.MILLISECONDS);
            if (next instanceof Throwable) {
                throw new AssertionError("send failed", (Throwable) next);
            }
            if (type.isInstance(next)) {
                return (T) next;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String get(String path) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static int freePortPair() throws Exception {
        for (int i = 0; i < 20; i++) {
            int p;
            try (ServerSocket socket = new ServerSocket(0)) {
                p = socket.getLocalPort();
            }
            try (ServerSocket a = new ServerSocket(p); ServerSocket b = new ServerSocket(p + 1)) {
                return p;
            } catch (java.io.IOException ignored) {
            }
        }
        throw new AssertionError("no free ports");
    }
}
