package com.galleza.windmoon;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.tools.ToolProvider;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * The stand-in server of stubs/server: started as StartApp starts it (its run script, on the port
 * the program's host settings name), or compiled from its source and started in this process on a
 * free port of 127.0.0.1 (for tests of the server's rules alone).
 */
public final class StandIn {
    private final Object server;
    public final String baseUrl;

    private StandIn(Object server, String baseUrl) {
        this.server = server;
        this.baseUrl = baseUrl;
    }

    /** The server where the program looks for it, started as StartApp starts it; the program then asks it for its hosts, as its launcher does. */
    public static StandIn program() throws Exception {
        onWifi();
        StandIn server = new StandIn(com.galleza.soulmatch.StartApp.startServer(), "http://127.0.0.1:18080");
        HostUpdater.getInstance().update();
        until(() -> !com.quavatro.ingkee.serviceinfo.HostUpdateManager.isUpdating());
        return server;
    }

    /** A session kept from an earlier start for the phone 1380000UID, as the program finds it (its login tasks open the ObjectBox stores). */
    public static void signIn(int uid) {
        com.quavatro.ingkee.entity.account.LoginTypeModel type = new com.quavatro.ingkee.entity.account.LoginTypeModel("login_type_phone", "1380000" + uid);
        type.loginUid = uid;
        LoginManager.getInstance().setLoginType(type);
        com.quavatro.ingkee.entity.account.LoginResultModel login = new com.quavatro.ingkee.entity.account.LoginResultModel();
        login.uid = uid;
        login.session = "s-" + uid;
        login.phone = "1380000" + uid;
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(LoginManager.getInstance(), "loginResultCache"), "set",
            ReflectionHelpers.ClassParameter.from(Object.class, login));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** host:port, as the host settings' SLB list names a server. */
    String hostPort() {
        return baseUrl.substring("http://".length());
    }

    /** Points the host settings (app, upload and financial hosts) at this server. */
    public StandIn asHosts() {
        HostManager.getInstance().configure(baseUrl, "", "", "", "", "", baseUrl, "", "", "", "", "", baseUrl, baseUrl, "");
        return this;
    }

    /** Posts what the server is to hold under the path's resource (data the app reads but did not send). */
    public void seed(String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        if (connection.getResponseCode() != 200) {
            throw new IllegalStateException("seed " + path + ": " + connection.getResponseCode());
        }
        connection.disconnect();
    }

    /** What the server holds under the path's resource, as it answers a read there. */
    public String read(String path) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
            try (java.io.InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } finally {
                connection.disconnect();
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** Runs the main looper, its clock going with real time, until done holds (10 s at most). */
    public static void until(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    public void stop() throws Exception {
        if (server instanceof Process) {
            ((Process) server).destroy();
            ((Process) server).waitFor();
        } else {
            server.getClass().getMethod("stop").invoke(server);
        }
    }

    /** The phone is on Wi-Fi (the requests' device report reads the network's type name, which Robolectric's default network lacks). */
    public static void onWifi() {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
    }

    /** The phone has the Alipay app (its package is known to the package manager), as a phone with it would. */
    public static void alipayInstalled() {
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        alipay.applicationInfo = new ApplicationInfo();
        alipay.applicationInfo.packageName = alipay.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
    }

    /** The notifications the phone shows, newest last: "title: text" each (for a drive's eval). */
    public static String notifications() {
        StringBuilder shown = new StringBuilder();
        for (android.app.Notification n : shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class)).getAllNotifications()) {
            shown.append(n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)).append(": ")
                    .append(n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)).append("; ");
        }
        return shown.toString();
    }

    /** A tap on the newest notification: its content intent is sent, as the system sends it. */
    public static void openNotification() throws android.app.PendingIntent.CanceledException {
        java.util.List<android.app.Notification> shown = shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class)).getAllNotifications();
        shown.get(shown.size() - 1).contentIntent.send();
    }

    /** The home key: every activity of the app not yet destroyed (finished ones too: Robolectric does not stop them) is paused and stopped, as when the user leaves the app (for a drive's eval). */
    @SuppressWarnings("unchecked")
    public static void home() {
        for (android.app.Activity activity : new java.util.ArrayList<>((java.util.List<android.app.Activity>) ReflectionHelpers.getField(AppInitializer.INSTANCE, "activityStack"))) {
            ReflectionHelpers.callInstanceMethod(android.app.Activity.class, activity, "performPause");
            ReflectionHelpers.callInstanceMethod(android.app.Activity.class, activity, "performStop",
                    ReflectionHelpers.ClassParameter.from(boolean.class, false), ReflectionHelpers.ClassParameter.from(String.class, "home"));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The system hands the result of the newest finished activity to the newest open one under it, its caller, if it was started for result, as Android does (for a drive's call, after a back or a pick). */
    @SuppressWarnings("unchecked")
    public static String handBack() {
        // the app's activities oldest first, finished ones too (Robolectric does not destroy them)
        java.util.List<android.app.Activity> open = new java.util.ArrayList<>((java.util.List<android.app.Activity>) ReflectionHelpers.getField(AppInitializer.INSTANCE, "activityStack"));
        for (int done = open.size() - 1; done > 0; done--) {
            android.app.Activity finished = open.get(done);
            if (!finished.isFinishing()) continue;
            int request = -1;
            try {
                request = ReflectionHelpers.getField(ReflectionHelpers.callInstanceMethod(org.robolectric.shadow.api.Shadow.extract(ReflectionHelpers.getField(finished, "mInstrumentation")),
                        "getTargetAndRequestCodeForIntent", ReflectionHelpers.ClassParameter.from(android.content.Intent.class, finished.getIntent())), "requestCode");
            } catch (NullPointerException notStartedByAnActivity) { }
            for (int caller = done - 1; request >= 0 && caller >= 0; caller--) {
                if (open.get(caller).isFinishing()) continue;
                shadowOf(open.get(caller)).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
                shadowOf(Looper.getMainLooper()).idle();
                return open.get(caller).getClass().getSimpleName() + " <- " + finished.getClass().getSimpleName() + ": request " + request + ", result " + shadowOf(finished).getResultCode();
            }
            return "no result asked of " + finished.getClass().getSimpleName();
        }
        return "no finished activity";
    }

    /** A tap on the first row of the list in the dialog shown last (a drive's clicktext taps views, not a list's rows). */
    public static void tapFirstRow() {
        android.widget.ListView list = firstList(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static android.widget.ListView firstList(android.view.View view) {
        if (view instanceof android.widget.ListView) return (android.widget.ListView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.widget.ListView found = firstList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    public static StandIn start() throws Exception {
        onWifi();
        // The host registry is process-wide: hosts an earlier test put there would win over this server's.
        java.lang.reflect.Field hosts = HostRegistry.class.getDeclaredField("hosts");
        hosts.setAccessible(true);
        ((java.util.Map<?, ?>) hosts.get(HostRegistry.getInstance())).clear();
        File folder = new File("../stubs/server");
        if (!folder.exists()) {
            folder = new File("stubs/server");
        }
        java.util.List<String> args = new java.util.ArrayList<>(java.util.List.of("-nowarn", "-d", Files.createTempDirectory("stand-in").toString()));
        for (File source : folder.listFiles((dir, name) -> name.endsWith(".java"))) {
            args.add(source.getPath());
        }
        File out = new File(args.get(2));
        if (ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])) != 0) {
            throw new IllegalStateException("StandInServer does not compile");
        }
        Class<?> type = new URLClassLoader(new java.net.URL[]{out.toURI().toURL()}, ClassLoader.getSystemClassLoader()).loadClass("StandInServer");
        Object server = type.getConstructor(int.class).newInstance(0);
        type.getMethod("start").invoke(server);
        return new StandIn(server, (String) type.getMethod("baseUrl").invoke(server));
    }
}
