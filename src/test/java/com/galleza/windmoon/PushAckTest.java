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

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A push on the long connection (the stand-in server echoes a push frame back, rescode 1 = acks
 * asked for) reaches the app's message handlers and its "needack" task is acked (PushMessageHandler).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushAckTest {
    private static StandIn server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        ConnectionManager.reset();
        server.stop();
    }

    @Test
    public void pushReachesHandlersAndIsAcked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GlobalContext.setContext(app);
        GlobalContext.setApplication(app);
        HostConfigManager.getInstance().setHosts(server.baseUrl, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
        ConnConfigManager.refreshConfig();
        long end = System.currentTimeMillis() + 10000;
        while (ConnConfig.newSession() == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertNotNull("no ua host from the host settings", ConnConfig.newSession());
        ConnectionManager.start(app, 7, null);
        ConnectionManager.setAccountId(1002);
        Connection connection = ConnectionManager.getInstance().getConfig().getConnection();
        BlockingQueue<Object> seen = new LinkedBlockingQueue<>();
        connection.addListener(new ConnectionListener() {
            @Override
            public void onUserEvent(Object event) {
                seen.add(event);
            }
        });
        assertTrue(waitFor(seen, LoginResultEvent.class).success);

        MessageHandler handler = seen::add;
        MsgDispatcher.getInstance().addListener("push-test", "*", handler);
        try {
            Packet push = connection.newPacket(Commands.CMD_PUSH);
            push.rescode = UInt16.of(1);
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
            MsgDispatcher.getInstance().removeListener(handler);
        }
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
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl + path).openConnection();
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
