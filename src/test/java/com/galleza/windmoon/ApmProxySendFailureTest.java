/*
 * Brings up the long connection against a local StandIn server, routes an APM report through
 * ApmProxySender, and checks a write that cannot go out. The setup runs in a fixed order: the
 * hosts are set, the connection config is refreshed, a session is awaited, and ConnectionManager
 * is started with an account id. The connection's gid is awaited before the sender is configured.
 * MsgDispatcher's private routes list is read by reflection, and its size must be the same after
 * the failure, with the callback holding code -2.
 */
package com.galleza.windmoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quavatro.ingkee.conn.config.ConnConfigManager;
import com.wellara.apm.base.request.ProxyConfig;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** An APM report routed over the long connection (stubs/server's) whose write fails. */
@RunWith(RobolectricTestRunner.class)
public class ApmProxySendFailureTest {

    @Test
    public void aRoutedReportWhoseWriteFailsLeavesNoReplyListenerBehind() throws Exception {
        StandIn server = StandIn.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Only the first host is given the server's address; every other host is null.
            HostConfigManager.getInstance().setHosts(server.baseUrl, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
            ConnConfigManager.refreshConfig();
            StandIn.until(() -> ConnConfig.newSession() != null);
            ConnectionManager.start(app, 7, null);
            ConnectionManager.setAccountId(1001);
            Connection connection = ConnectionManager.getInstance().getConfig().getConnection();
            // A gid starting with "g" is taken here as the sign that the connection has signed in.
            StandIn.until(() -> connection.getGid().startsWith("g"));
            ApmManager.INSTANCE.setAppName("soulmatch");
            ApmProxySender.INSTANCE.configure(true, "soulmatch", "t", new ProxyConfig(1, "apm", new String[]{"/api/apm/report"}));
            assertTrue(ApmProxySender.INSTANCE.canRouteTo("/api/apm/report"));
            List<?> listeners = ReflectionHelpers.getField(MsgDispatcher.getInstance(), "routes");
            int before = listeners.size();

            // a report of 70 000 characters: a packet's body length holds at most 65 535, so the write fails
            LongLinkCallback callback = new LongLinkCallback();
            ApmProxySender.INSTANCE.route(new JSONObject().put("log", "x".repeat(70_000)), "apm.example", "/api/apm/report", "POST", callback);
            StandIn.until(() -> callback.getCode() == -2);
            // The extra 200 ms gives work on other threads time to settle before the listener
            // count is compared, so a listener registered after the callback fired would still
            // show up.
            Thread.sleep(200);
            assertEquals(-2, callback.getCode());
            assertEquals(before, listeners.size());
        } finally {
            ConnectionManager.reset();
            server.stop();
        }
    }
}
