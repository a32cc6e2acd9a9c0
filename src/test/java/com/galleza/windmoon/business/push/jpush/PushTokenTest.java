package com.galleza.windmoon.business.push.jpush;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.galleza.windmoon.LoginManager;
import com.galleza.windmoon.PassThroughPushCenter;
import com.galleza.windmoon.StandIn;
import com.quavatro.ingkee.entity.account.LoginResultModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * A push token that JPush hands the receiver is registered with the server for the logged-in user;
 * an emptied token unregisters it.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {

    @Test
    public void registeredTokenReachesTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandIn server = StandIn.start().asHosts();
        Object loginCache = ReflectionHelpers.getField(LoginManager.getInstance(), "loginResultCache");
        try {
            LoginResultModel login = new LoginResultModel();
            login.uid = 1001;
            login.session = "s-1001";
            // A session kept from an earlier start (the login tasks open the ObjectBox stores, whose
            // native library the JVM lacks).
            ReflectionHelpers.callInstanceMethod(loginCache, "set", ClassParameter.from(Object.class, login));

            new JPushCoreReceiver().onRegister(app, "token-1");
            StandIn.until(() -> server.read("/api/push/list").contains("token-1"));
            String held = server.read("/api/push/list");
            assertTrue(held, held.contains("\\\"token\\\":\\\"token-1\\\"") && held.contains("\"id\":\"1001\""));

            PassThroughPushCenter.onReceiveToken("", 0);
            StandIn.until(() -> !server.read("/api/push/list").contains("token-1"));
            held = server.read("/api/push/list");
            assertTrue(held, held.contains("\"total\":0"));
        } finally {
            ReflectionHelpers.callInstanceMethod(loginCache, "clear");
            server.stop();
        }
    }
}
