/*
 * Tests the app's web-page routing and its JavaScript bridge under Robolectric, where WebView runs
 * no script. upload stores a page on the local server, and signIn puts a real session into
 * LoginManager's private cache. The tests then open InKeWebActivity, fetch the page themselves,
 * pull the window.NAME.postMessage('...') call out with a regex and make it on the interface
 * registered under that name. They check the reply evaluated in the WebView, the clipboard action
 * of the share sheet, the thread used for go-back, and the query of a routed URL that has a
 * fragment. The two server tests clear the login cache in finally, so later tests start signed
 * out.
 */
package com.galleza.soulmatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.galleza.soulmatch.discover.OtherPhone;
import com.galleza.windmoon.H5Route;
import com.galleza.windmoon.LiveValue;
import com.galleza.windmoon.LoginManager;
import com.galleza.windmoon.RouterManager;
import com.galleza.windmoon.StandIn;
import com.quavatro.ingkee.common.widget.view.SoulmatchShareDialog;
import com.quavatro.ingkee.common.widget.webkit.InKeJavaScript;
import com.quavatro.ingkee.common.widget.webkit.InKeWebActivity;
import com.quavatro.ingkee.common.widget.webkit.SoulmatchJavaScript;
import com.quavatro.ingkee.entity.account.LoginResultModel;
import com.quavatro.ingkee.entity.account.LoginTypeModel;
import com.quavatro.ingkee.mechanism.servicecenter.webservice.WebKitParam;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * A web link opens InKeWebActivity on a page the stand-in server serves, and the page's bridge
 * call is answered. Robolectric's WebView runs no script: the test reads the page as the WebView
 * would fetch it and makes the call its script makes, on the bridge the WebView exposes.
 */
@RunWith(RobolectricTestRunner.class)
public class WebRouteTest {
    /**
     * Served by the process startServer launches; upload posts to this same address first, so the
     * page exists before the route opens it.
     */
    private static final String PAGE = "http://127.0.0.1:18080/files/bridge.html";

    @Test
    public void webLinkOpensTheServedPageWhoseBridgeCallIsAnswered() throws Exception {
        Process server = StartApp.startServer();
        try {
            // The JSON sits in single quotes inside the script so the regex below can take it out
            // whole; its action asks whether the app supports "userpage".
            upload(PAGE, "<html><body><script>window.SoulmatchJsBridge.postMessage('{\"action\":\"issupportaction\",\"name\":\"userpage\"}')</script></body></html>");
            signIn();
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            // Uri.encode keeps the page's own ':', '/' and later '?' from being read as part of
            // the app link's query, so the url parameter comes back intact.
            RouterManager.Router.navigate(from, "soulmatch://app?pname=web&url=" + Uri.encode(PAGE), true);
            Intent started = null;
            // The start may follow background work, so the loop idles the main looper and checks
            // both the activity and the application, since either may have started it. It tries up
            // to 200 times, 50 ms apart, for about 10 seconds; if nothing starts, started stays
            // null and the assertion below throws.
            for (int i = 0; i < 200 && started == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                started = shadowOf(from).getNextStartedActivity();
                if (started == null) {
                    started = shadowOf(from.getApplication()).getNextStartedActivity();
                }
                Thread.sleep(50);
            }
            assertEquals(InKeWebActivity.class.getName(), started.getComponent().getClassName());
            // Building with the captured intent gives the web activity the same extras the router
            // put in it.
            InKeWebActivity web = Robolectric.buildActivity(InKeWebActivity.class, started).setup().get();
            WebView view = web.findViewById(R.id.webView);
            // The page, with the app's own parameters added to its query.
            assertTrue(shadowOf(view).getLastLoadedUrl(), shadowOf(view).getLastLoadedUrl().startsWith(PAGE + "?"));

            // The page as the WebView gets it: served as HTML, its script posting to the bridge.
            HttpURLConnection page = (HttpURLConnection) new URL(PAGE).openConnection();
            // The page must come back as HTML, as the WebView would receive it, before its script
            // is read.
            assertTrue(page.getContentType().startsWith("text/html"));
            String html = new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            // Group 1 is the bridge's name and group 2 the message; with the lazy .*? the match
            // ends at the first quote followed by ')'.
            Matcher call = Pattern.compile("window\\.(\\w+)\\.postMessage\\('(.*?)'\\)").matcher(html);
            assertTrue(call.find());
            ((SoulmatchJavaScript) shadowOf(view).getJavascriptInterface(call.group(1))).postMessage(call.group(2));
            // The reply may be posted to the main looper, so the loop idles it until the WebView
            // records an evaluated script, up to 100 times, 50 ms apart.
            for (int i = 0; i < 100 && shadowOf(view).getLastEvaluatedJavascript() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            String answer = shadowOf(view).getLastEvaluatedJavascript();
            // The reply calls window.onSoulmatchNativeResult. It must name the action and
            // "userpage" and carry support 1 with its quotes escaped, so the result JSON sits
            // quoted inside the call.
            assertTrue(answer, answer.startsWith("javascript:window.onSoulmatchNativeResult"));
            assertTrue(answer, answer.contains("issupportaction") && answer.contains("userpage") && answer.contains("\\\"support\\\":1"));
        } finally {
            // Clears the session signIn placed in the cache; the field is private, hence the
            // reflection.
            ReflectionHelpers.callInstanceMethod(loginCache(), "clear");
            server.destroy();
            // waitFor blocks until the process has ended, so a later startServer can bind the same
            // port again.
            server.waitFor();
        }
    }

    /**
     * The mine page's invite opens the operator's invite page; its "userinvite" asks the app for the
     * invite sheet with the page's share data, whose 复制链接 puts the link on the clipboard.
     */
    @Test
    public void theInvitePagesShareOpensTheInviteSheetWhoseCopyLinkPutsTheLinkOnTheClipboard() throws Exception {
        Process server = StartApp.startServer();
        try {
            // The share link placed in the page's data; the clipboard must end up holding exactly
            // this string.
            String link = "http://127.0.0.1:18080/share/invite?uid=1001";
            upload("http://127.0.0.1:18080/h5/user-invite", "<html><body><script>window.SoulmatchJsBridge.postMessage('{\"action\":\"userinvite\",\"data\":{\"header\":\"邀请好友\",\"title\":\"来灵魂匹配\",\"content\":\"认识有趣的人\",\"icon\":\"\",\"url\":\"" + link + "\"}}')</script></body></html>");
            signIn();
            StandIn.onWifi();
            FragmentActivity mine = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            // what the mine page's invite (InviteClickListener) opens
            InKeWebActivity.openLink(mine, new WebKitParam(mine.getString(R.string.url_user_invite), true));
            Intent started = null;
            // The same wait as in the first test: up to 100 tries, 20 ms apart.
            for (int i = 0; i < 100 && started == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                started = shadowOf(mine).getNextStartedActivity();
                if (started == null) {
                    started = shadowOf(mine.getApplication()).getNextStartedActivity();
                }
                Thread.sleep(20);
            }
            InKeWebActivity web = Robolectric.buildActivity(InKeWebActivity.class, started).setup().get();
            WebView view = web.findViewById(R.id.webView);
            // The URL the WebView loaded is fetched as is, query included, and must still return
            // the uploaded script.
            HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(view).getLastLoadedUrl()).openConnection();
            Matcher call = Pattern.compile("window\\.(\\w+)\\.postMessage\\('(.*?)'\\)").matcher(new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
            assertTrue(call.find());
            ((SoulmatchJavaScript) shadowOf(view).getJavascriptInterface(call.group(1))).postMessage(call.group(2));
            SoulmatchShareDialog sheet = null;
            // The sheet is looked up as a fragment tagged with its class name in the web activity;
            // the loop polls until handling "userinvite" has added it.
            for (int i = 0; i < 100 && sheet == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                sheet = (SoulmatchShareDialog) web.getSupportFragmentManager().findFragmentByTag(SoulmatchShareDialog.class.getName());
                Thread.sleep(20);
            }
            // One more idle before the sheet's view is used; if the sheet never appeared, sheet is
            // still null here and the next line throws.
            shadowOf(Looper.getMainLooper()).idle();
            sheet.getView().findViewById(R.id.inviteWithClipboard).performClick();
            // About one second of idling with no condition, giving the copy action time to reach
            // the clipboard.
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            ClipboardManager clipboard = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        } finally {
            ReflectionHelpers.callInstanceMethod(loginCache(), "clear");
            server.destroy();
            server.waitFor();
        }
    }

    /** The page's go-back, called on the bridge thread, asks and moves the WebView on its main thread. */
    @Test
    public void theBridgesGoBackMovesTheWebViewOnItsOwnThread() throws Exception {
        // Needs no server: the anonymous WebView records, for each call to canGoBack and goBack,
        // whether it ran on the main looper.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        List<Boolean> onMain = new CopyOnWriteArrayList<>();
        WebView view = new WebView(page) {
            @Override public boolean canGoBack() { onMain.add(Looper.myLooper() == Looper.getMainLooper()); return true; }
            @Override public void goBack() { onMain.add(Looper.myLooper() == Looper.getMainLooper()); }
        };
        // A one-element array, because the lambda cannot assign a local variable.
        boolean[] went = {false};
        // The thread is named JavaBridge and is not the main thread, so the test sees whether
        // goBackToBeforePage moves both WebView calls onto the main looper. canGoBack returns true
        // here, so went must end up true.
        Thread bridge = new Thread(() -> went[0] = new InKeJavaScript(view, page).goBackToBeforePage(), "JavaBridge");
        bridge.start();
        // Waits until the bridge thread has ended before reading what it recorded.
        StandIn.until(() -> !bridge.isAlive());
        assertTrue(went[0]);
        // Exactly two entries, both true: canGoBack and then goBack each ran on the main looper; a
        // call made on the bridge thread would add false.
        assertEquals("[true, true]", onMain.toString());
    }

    /** A web link with a page whose address has a fragment, and a from: the page opens with from in its query. */
    @Test
    public void aWebLinksFromIsAddedToTheQueryOfAPageWithAFragment() {
        StandIn.onWifi();
        Context app = RuntimeEnvironment.getApplication();
        // The page address ends in #top. from=push must go into the query, before the fragment,
        // for getQueryParameter to find it; appended after #, it would belong to the fragment and
        // the lookup would return null.
        new H5Route().handle(app, Uri.parse("soulmatch://app?pname=web&from=push&url=" + Uri.encode("http://127.0.0.1:18080/files/page.html#top")), null, new LiveValue<>());
        // H5Route is handed the application context, so the start is recorded on the application's
        // shadow.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The extra WEBKIT_PARAMS carries the WebKitParam whose URL the page opens with; the
        // assertion message shows that URL on failure.
        WebKitParam param = (WebKitParam) started.getSerializableExtra("WEBKIT_PARAMS");
        assertEquals(param.getUrl(), "push", Uri.parse(param.getUrl()).getQueryParameter("from"));
    }

    /**
     * Posting to a path stores the body under that path on the server, and the tests then GET the
     * same URL; any status but 200 fails the test at once.
     */
    private static void upload(String url, String html) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(html.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
    }

    /** A session kept from an earlier start, set without the login tasks (as DeepLinkRouteTest does). */
    private static void signIn() throws Exception {
        // Signs in through the server's SMS-code login to get a real uid and session, then copies
        // them into LoginManager without running the app's login tasks.
        OtherPhone phone = OtherPhone.signIn("http://127.0.0.1:18080", "13800000000", "小雨");
        LoginTypeModel type = new LoginTypeModel("login_type_phone", "13800000000");
        // OtherPhone keeps uid as a long while the models use int, hence the casts.
        type.loginUid = (int) phone.uid;
        LoginManager.getInstance().setLoginType(type);
        LoginResultModel login = new LoginResultModel();
        login.uid = (int) phone.uid;
        login.session = phone.session;
        login.phone = "13800000000";
        // The cache's set method is declared with an Object parameter, so ClassParameter names
        // Object.class for reflection to find it.
        ReflectionHelpers.callInstanceMethod(loginCache(), "set", ClassParameter.from(Object.class, login));
    }

    /**
     * loginResultCache is a private field of LoginManager, read by reflection so that the tests
     * can set and clear it.
     */
    private static Object loginCache() {
        return ReflectionHelpers.getField(LoginManager.getInstance(), "loginResultCache");
    }
}
