package com.galleza.soulmatch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.galleza.windmoon.LoginManager;
import com.galleza.windmoon.RouterManager;
import com.quavatro.ingkee.entity.account.LoginResultModel;
import com.quavatro.ingkee.entity.account.LoginTypeModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** A deep link, routed as the manifest's application registers the routes and their checks. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkRouteTest {

    @Test
    public void homepageLinkPassesHostLoginAndProfileChecksAndOpensHome() throws Exception {
        Process server = StartApp.startServer();
        try {
            LoginTypeModel type = new LoginTypeModel("login_type_phone", "13800000000");
            type.loginUid = 1001;
            LoginManager.getInstance().setLoginType(type);
            LoginResultModel login = new LoginResultModel();
            login.uid = 1001;
            login.session = keptSession("13800000000");
            login.phone = "13800000000";
            // A session kept from an earlier start, set without the app's login tasks: they open the
            // user's ObjectBox stores, whose native library the JVM lacks.
            ReflectionHelpers.callInstanceMethod(loginCache(), "set", ClassParameter.from(Object.class, login));

            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            RouterManager.Router.navigate(from, "soulmatch://app?pname=homepage", true);
            Intent started = null;
            for (int i = 0; i < 200 && started == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                started = shadowOf(from).getNextStartedActivity();
                if (started == null) {
                    started = shadowOf(from.getApplication()).getNextStartedActivity();
                }
                Thread.sleep(50);
            }
            assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        } finally {
            ReflectionHelpers.callInstanceMethod(loginCache(), "clear");
            server.destroy();
        }
    }

    @Test
    public void hometabLinkOpensHomeOnTheTabItNames() throws Exception {
        // hometab is one of the routes registered after the one whose name the code hides.
        Process server = StartApp.startServer();
        try {
            signIn();
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            RouterManager.Router.navigate(from, "soulmatch://app?pname=hometab&tabtype=mine", true);
            Intent started = nextStarted(from);
            assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
            assertEquals("mine", started.getStringExtra("tabtype"));
        } finally {
            ReflectionHelpers.callInstanceMethod(loginCache(), "clear");
            server.destroy();
        }
    }

    private static void signIn() throws java.io.IOException {
        LoginTypeModel type = new LoginTypeModel("login_type_phone", "13800000000");
        type.loginUid = 1001;
        LoginManager.getInstance().setLoginType(type);
        LoginResultModel login = new LoginResultModel();
        login.uid = 1001;
        login.session = keptSession("13800000000");
        login.phone = "13800000000";
        ReflectionHelpers.callInstanceMethod(loginCache(), "set", ClassParameter.from(Object.class, login));
    }

    private static Intent nextStarted(Activity from) throws InterruptedException {
        Intent started = null;
        for (int i = 0; i < 200 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(from).getNextStartedActivity();
            if (started == null) {
                started = shadowOf(from.getApplication()).getNextStartedActivity();
            }
            Thread.sleep(50);
        }
        return started;
    }

    /** The session the stand-in server keeps for the number (its operator login, as from an earlier start), its profile complete. */
    private static String keptSession(String phone) throws java.io.IOException {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:18080/stand-in/login").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(("{\"phone\":\"" + phone + "\"}").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        String reply = new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        String session = reply.replaceAll(".*?\"session\":\"([^\"]*)\".*", "$1");
        // The user's profile is complete, as after the first start's profile page.
        c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:18080/api/user/update_info?session=" + session).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write("{\"nick\":\"Ann\",\"gender\":0,\"birth\":\"2000-01-02\",\"portrait\":\"http://127.0.0.1:18080/files/1\"}".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        c.getInputStream().readAllBytes();
        return session;
    }

    private static Object loginCache() {
        return ReflectionHelpers.getField(LoginManager.getInstance(), "loginResultCache");
    }
}
