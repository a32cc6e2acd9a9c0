/*
 * Routes deep links through RouterManager.Router.navigate while a server session is set, and
 * checks which activity each link starts. signIn gets a uid and session through OtherPhone and
 * writes them into LoginManager's private loginResultCache by reflection. Every test that signs in
 * clears that cache and stops the server process in finally, so the next test starts signed out.
 * nextStarted polls both the activity's and the application's started-activity queues, since a
 * route may start its screen from either context. The last test hands an HTTP request over a
 * loopback socket to RequestHandler and checks where the stored link resolves.
 */
package com.galleza.soulmatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.galleza.soulmatch.discover.OtherPhone;
import com.galleza.windmoon.LoginManager;
import com.galleza.windmoon.RouterManager;
import com.microquation.linkedme.android.server.RequestHandler;
import com.quavatro.ingkee.entity.account.LoginResultModel;
import com.quavatro.ingkee.entity.account.LoginTypeModel;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** A deep link, routed as the manifest's application registers the routes and their checks. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkRouteTest {

    @Test
    public void homepageLinkPassesHostLoginAndProfileChecksAndOpensHome() throws Exception {
        Process server = StartApp.startServer();
        try {
            signIn();

            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            RouterManager.Router.navigate(from, "soulmatch://app?pname=homepage", true);
            Intent started = null;
            // Up to 200 rounds of 50 ms, about 10 s, for the route's checks to end in a started
            // activity. If nothing starts, started stays null and the assertion below throws.
            for (int i = 0; i < 200 && started == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                started = shadowOf(from).getNextStartedActivity();
                if (started == null) {
                    // A start made from the application context lands in the application's queue,
                    // not the activity's.
                    started = shadowOf(from.getApplication()).getNextStartedActivity();
                }
                Thread.sleep(50);
            }
            assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        } finally {
            // Clearing the cache ends the session signIn set, so a later test does not begin
            // already logged in.
            ReflectionHelpers.callInstanceMethod(loginCache(), "clear");
            server.destroy();
            // waitFor blocks until the server process has exited, so its port is free for the next
            // test's server.
            server.waitFor();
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
            // The link's tabtype query parameter arrives on HomeActivity as an intent extra of the
            // same name.
            assertEquals("mine", started.getStringExtra("tabtype"));
        } finally {
            ReflectionHelpers.callInstanceMethod(loginCache(), "clear");
            server.destroy();
            server.waitFor();
        }
    }

    @Test
    public void familyLinkWithoutAnIdFailsAndTheNextLinkStillOpens() throws Exception {
        Process server = StartApp.startServer();
        try {
            signIn();
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            LiveData<Boolean> family = RouterManager.Router.navigate(from, "soulmatch://app?pname=familydetail", true);
            RouterManager.Router.navigate(from, "soulmatch://app?pname=hometab&tabtype=mine", true);
            // The family link opens home first, without a tab; the hometab link's home comes after it.
            String tab = null;
            // Started activities are drained in order. The first one carrying a tabtype extra is
            // taken, so a tabless home start before it is skipped. If none shows up within
            // nextStarted's wait, tab stays null.
            for (Intent started = nextStarted(from); started != null; started = nextStarted(from)) {
                tab = started.getStringExtra("tabtype");
                if (tab != null) break;
            }
            assertEquals("mine", tab);
            // The LiveData returned by navigate holds the route's outcome; the family route
            // without an id must have set it to FALSE.
            assertEquals(Boolean.FALSE, family.getValue());
        } finally {
            ReflectionHelpers.callInstanceMethod(loginCache(), "clear");
            server.destroy();
            server.waitFor();
        }
    }

    @Test
    public void aLinkSentToTheLocalPortIsHandedOnAsABrowsableLinkToTheLinkActivity() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // This phone's brand starts links itself (start type 1), so the handed-on link is kept.
        app.getSharedPreferences("linkedme_referral_shared_pref", Context.MODE_PRIVATE).edit().putString("lkme_start_type", "1").commit();
        InetAddress loopback = InetAddress.getLoopbackAddress();
        // An ephemeral port is bound on loopback. page plays the browser side, and request is the
        // accepted connection given to RequestHandler.
        try (ServerSocket port = new ServerSocket(0, 0, loopback);
             Socket page = new Socket(loopback, port.getLocalPort());
             Socket request = port.accept()) {
            // The scheme link is URL-encoded, so its own ? and = stay inside the single
            // android_scheme value.
            page.getOutputStream().write(("GET /lkme?android_scheme=" + URLEncoder.encode("soulmatch://app?pname=homepage", "UTF-8")
                    + "&lm_timestamp=" + System.currentTimeMillis() + " HTTP/1.1\r\n\r\n").getBytes("UTF-8"));
            // run() executes on this thread, so the response and the stored preference are both in
            // place when it returns.
            new RequestHandler(app, request).run();
            assertEquals("HTTP/1.0 200", new BufferedReader(new InputStreamReader(page.getInputStream(), "UTF-8")).readLine());
        }
        // The stored value is an intent URI; parsing it with URI_INTENT_SCHEME restores the Intent
        // with its categories and data.
        Intent link = Intent.parseUri(app.getSharedPreferences("linkedme_referral_shared_pref", Context.MODE_PRIVATE)
                .getString("lkme_http_server_uri_scheme", null), Intent.URI_INTENT_SCHEME);
        assertTrue(link.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals("homepage", link.getData().getQueryParameter("pname"));
        // resolveActivity with MATCH_DEFAULT_ONLY asks the manifest which activity takes this
        // browsable link.
        assertEquals(LauncherActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
    }

    /**
     * A session the server gave this phone, kept from an earlier start and set without the app's
     * login tasks: they open the user's ObjectBox stores, whose native library the JVM lacks.
     */
    private static void signIn() throws Exception {
        OtherPhone phone = OtherPhone.signIn("http://127.0.0.1:18080", "13800000000", "小雨");
        LoginTypeModel type = new LoginTypeModel("login_type_phone", "13800000000");
        type.loginUid = (int) phone.uid;
        LoginManager.getInstance().setLoginType(type);
        LoginResultModel login = new LoginResultModel();
        login.uid = (int) phone.uid;
        login.session = phone.session;
        login.phone = "13800000000";
        // ClassParameter.from(Object.class, ...) selects a set method taking Object on the cache,
        // found by reflection at run time.
        ReflectionHelpers.callInstanceMethod(loginCache(), "set", ClassParameter.from(Object.class, login));
    }

    /**
     * Each round first runs pending main-looper tasks, so posted starts happen. Returns null after
     * 200 rounds of 50 ms, about 10 s, without a start.
     */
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

    private static Object loginCache() {
        // The private field is read by reflection; if it is renamed in LoginManager, every test
        // here fails at run time.
        return ReflectionHelpers.getField(LoginManager.getInstance(), "loginResultCache");
    }
}
