/*
 * Brings up the long connection against a local StandIn server, then detaches MsgDispatcher from
 * the connection so that the routed request goes out but its reply is never dispatched.
 * route(...).await() blocks until the request has settled, and the callback must then hold -3, the
 * code this test expects for a request that timed out.
 */
package com.galleza.windmoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quavatro.ingkee.conn.config.ConnConfigManager;
import com.wellara.apm.base.request.ProxyConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An APM report routed over the long connection (stubs/server's), whose reply never comes. */
@RunWith(RobolectricTestRunner.class)
public class ApmProxySenderTest {

    @Test
    public void aRoutedRequestThatIsSentButNeverAnsweredFailsWithATimeout() throws Exception {
        StandIn server = StandIn.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            HostConfigManager.getInstance().setHosts(server.baseUrl, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
            ConnConfigManager.refreshConfig();
            StandIn.until(() -> ConnConfig.newSession() != null);
            ConnectionManager.start(app, 7, null);
            ConnectionManager.setAccountId(1001);
            Connection connection = ConnectionManager.getInstance().getConfig().getConnection();
            StandIn.until(() -> connection.getGid().startsWith("g"));
            // the server's echo no longer reaches the dispatcher: the request goes out, no reply comes
            connection.removeListener(MsgDispatcher.getInstance());
            ApmManager.INSTANCE.setAppName("soulmatch");
            ApmProxySender.INSTANCE.configure(true, "soulmatch", "t", new ProxyConfig(1, "apm", new String[]{"/api/apm/report"}));
            assertTrue(ApmProxySender.INSTANCE.canRouteTo("/api/apm/report"));

            LongLinkCallback callback = new LongLinkCallback();
            ApmProxySender.INSTANCE.route(new JSONObject(), "apm.example", "/api/apm/report", "POST", callback).await();
            assertEquals(-3, callback.getCode());
        } finally {
            // ConnectionManager.reset() runs before the server stops, so the next test starts from
            // a fresh connection.
            ConnectionManager.reset();
            server.stop();
        }
    }
}
