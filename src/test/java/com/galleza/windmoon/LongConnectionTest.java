/*
 * Drives one whole session against the StandIn server. The test points the app's hosts at the
 * server, waits for the connection settings, starts ConnectionManager, and then reads each step's
 * outcome from one shared queue. Listener events, reply JSON and failures all land in seen.
 * waitFor takes them off in arrival order and drops whatever is not of the awaited type, so the
 * steps must be awaited in the order they happen. What the client sent is checked from the
 * server's side, through plain HTTP reads of its /conn/<cmd>/list records.
 */
package com.galleza.windmoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.wellara.conn.core.uint.UInt16;

import com.quavatro.ingkee.conn.config.ConnConfigManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/**
 * The long connection against the stand-in server (stubs/server): its host comes from the host
 * settings (ConnConfigManager, LINK_TIME_GETCONFIG on the app host), ConnectionManager opens it on
 * login, a message goes out through MessageSender, and a push asking for acks (the server echoes a
 * push frame, rescode 1) reaches the app's handlers and its task is acked (PushMessageHandler).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LongConnectionTest {
    /**
     * Static so that get() can build URLs from its baseUrl; a fresh server is started before each
     * test and stopped after it.
     */
    private static StandIn server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
    }

    @After
    public void stopServer() throws Exception {
        // ConnectionManager is driven through static calls, so it is reset after each test, before
        // the server goes away.
        ConnectionManager.reset();
        server.stop();
    }

    @Test
    public void loginHandshakesSignsInSendsAMessageAndAcksAPush() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GlobalContext.setContext(app);
        GlobalContext.setApplication(app);
        // Only the first host, the server's base URL, is given; refreshConfig then reads the
        // connection settings from there.
        HostConfigManager.getInstance().setHosts(server.baseUrl, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
        ConnConfigManager.refreshConfig();
        // The settings' answer is handed on on the main looper.
        StandIn.until(() -> ConnConfig.newSession() != null);
        long end;
        assertNotNull("no ua host from the host settings", ConnConfig.newSession());

        // The 7 given here must later show up as appid in the first body kept for command 16388.
        // The 1001 must show up as uid on the sent message.
        ConnectionManager.start(app, 7, null);
        ConnectionManager.setAccountId(1001);
        Connection connection = ConnectionManager.getInstance().getConfig().getConnection();
        BlockingQueue<Object> seen = new LinkedBlockingQueue<>();
        // Events and incoming packets both go into seen. Packets are never awaited by type here,
        // so waitFor discards them while it looks for events and replies.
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
        // The handshake event has already left the queue, so the login event must arrive after it.
        LoginResultEvent login = waitFor(seen, LoginResultEvent.class);
        assertTrue(login.success);
        // A gid starting with "g" is taken as signed in; the message reply below must carry this
        // same gid.
        assertTrue(connection.getGid().startsWith("g"));

        // a request through MessageSender, answered by the message whose "b" carries its id
        UInt16 cmd = UInt16.of(0x5101);
        JSONObject message = new JSONObject().put("content", "hello").put("b", new JSONObject().put("ev", "chat"));
        MessageRequest request = new MessageRequest(cmd, message, "m-1", new ResponseHandler() {
            @Override
            public void onFailure(int errorCode, Throwable error) {
                seen.add(new AssertionError("failure " + errorCode, error));
            }

            @Override
            public void onResult(JSONObject json) {
                seen.add(json);
            }
        });
        // Ten seconds is under waitFor's 15 s. A timed-out request therefore reaches seen as an
        // AssertionError through onFailure, and the test fails with its code rather than with "no
        // JSONObject".
        request.timeoutSeconds = 10;
        new MessageSender().send(request);
        // The first JSONObject in the queue is the reply, because onResult is the only source of
        // one until the push handler is added.
        JSONObject reply = waitFor(seen, JSONObject.class);
        assertEquals("hello", reply.getString("content"));
        assertEquals("m-1", reply.getJSONObject("b").getString("id"));
        assertEquals(connection.getGid(), reply.getString("gid"));
        // the body went out encrypted with the handshake's key and the server kept it decrypted
        JSONArray kept = new JSONObject(get("/conn/" + cmd.getValue() + "/list")).getJSONObject("data").getJSONArray("list");
        JSONObject sent = kept.getJSONObject(kept.length() - 1);
        assertEquals(1001, sent.getLong("uid"));
        assertEquals("hello", sent.getJSONObject("bus_buf").getString("content"));
        // The first entry kept for command 16388 must carry appid 7, the value given to
        // ConnectionManager.start.
        JSONObject loginRequest = new JSONObject(get("/conn/16388/list")).getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertEquals(7, loginRequest.getJSONObject("bus_buf").getInt("appid"));

        // The handler feeds the same queue, so the echoed push arrives as a JSONObject;
        // "push-test" is the ev in the push item's b.
        MessageHandler handler = seen::add;
        MsgDispatcher.getInstance().addListener("push-test", "*", handler);
        try {
            Packet push = connection.newPacket(Commands.CMD_PUSH);
            push.rescode = UInt16.of(1);
            // One item that asks for an ack, with task id t-1; the server sends it back to this
            // client as a push.
            push.text = "[{\"needack\":true,\"taskid\":\"t-1\",\"b\":{\"ev\":\"push-test\"}}]";
            connection.writePacket(push, new Connection.SendCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure(int code, Throwable throwable) {
                    seen.add(new AssertionError("push not sent " + code, throwable));
                }
            });
            // The message reply has already been taken off, so the next JSONObject is the push
            // item.
            assertEquals("t-1", waitFor(seen, JSONObject.class).getString("taskid"));
            // the ack: the task ids, sent to the server on the config command
            end = System.currentTimeMillis() + 15000;
            String acks = "";
            while (!acks.contains("\"taskid\":\"t-1\"") && System.currentTimeMillis() < end) {
                Thread.sleep(100);
                acks = get("/conn/" + Commands.CMD_CONFIG_REQ.getValue() + "/list");
            }
            assertTrue("no push ack: " + acks, acks.contains("\"taskid\":\"t-1\""));
        } finally {
            // MsgDispatcher is a shared instance, so the handler is removed even when an assertion
            // above fails.
            MsgDispatcher.getInstance().removeListener(handler);
        }
    }

    /**
     * Polls in 100 ms slices for up to 15 s. A Throwable in the queue fails the test at once. Any
     * other item of the wrong type is taken off and lost, and a null from an empty poll just loops
     * again.
     */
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

    /**
     * A plain GET against the server; HttpURLConnection throws on a 4xx or 5xx status, so an error
     * reply fails the test instead of being read as text.
     */
    private static String get(String path) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl + path).openConnection();
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
