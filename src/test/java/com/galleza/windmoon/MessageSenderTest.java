/*
 * Signs in over the long connection as LongConnectionTest does, then takes MsgDispatcher off the
 * connection's listeners so the server's echo is never delivered. The request's ResponseHandler
 * then hears only a failure, whose error code the test expects to be -3.
 */
package com.galleza.windmoon;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.quavatro.ingkee.conn.config.ConnConfigManager;
import com.wellara.conn.core.uint.UInt16;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A request sent over the long connection (stubs/server's) whose reply never comes. */
@RunWith(RobolectricTestRunner.class)
public class MessageSenderTest {

    @Test
    public void aSentRequestThatIsNeverAnsweredFailsWithATimeout() throws Exception {
        StandIn server = StandIn.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            HostConfigManager.getInstance().setHosts(server.baseUrl, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
            ConnConfigManager.refreshConfig();
            StandIn.until(() -> ConnConfig.newSession() != null);
            ConnectionManager.start(app, 7, null);
            ConnectionManager.setAccountId(1001);
            Connection connection = ConnectionManager.getInstance().getConfig().getConnection();
            // Waits for sign-in, read as a gid starting with "g", before the dispatcher is
            // removed.
            StandIn.until(() -> connection.getGid().startsWith("g"));
            // the server's echo no longer reaches the dispatcher: the request goes out, no reply comes
            connection.removeListener(MsgDispatcher.getInstance());

            BlockingQueue<Integer> codes = new LinkedBlockingQueue<>();
            // A reply would add 0, so only onFailure can make the assertion below pass.
            MessageRequest request = new MessageRequest(UInt16.of(0x5101), new JSONObject().put("content", "hello"), "m-1", new ResponseHandler() {
                @Override
                public void onFailure(int errorCode, Throwable error) {
                    codes.add(errorCode);
                }

                @Override
                public void onResult(JSONObject json) {
                    codes.add(0);
                }
            });
            // One second, well inside the 10 s the queue is polled, so the timeout has time to
            // fire.
            request.timeoutSeconds = 1;
            new MessageSender().send(request);
            // A null from poll, meaning nothing arrived within 10 s, also fails this check.
            assertEquals(Integer.valueOf(-3), codes.poll(10, TimeUnit.SECONDS));
        } finally {
            // Reset and stop run in finally, so a failed request leaves no connection or server
            // behind for the next test.
            ConnectionManager.reset();
            server.stop();
        }
    }
}
