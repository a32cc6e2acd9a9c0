package com.galleza.windmoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.galleza.soulmatch.http.ApiSetUserStatusParam;
import com.galleza.soulmatch.http.ApiUserStatusBean;
import com.galleza.soulmatch.http.VoiceCardListParam;
import com.galleza.soulmatch.voice.http.CreateParam;
import com.google.gson.JsonObject;
import com.quavatro.ingkee.serviceinfo.HostUpdateManager;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The hosts come from the server (HostUpdateManager, starting from the cached
 * answer), and a Retrofit call and a ParamEntity request each reach the host those settings name.
 * The server is the stand-in of stubs/server, in this process on a free port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HostChainHttpTest {
    /** Nothing listens here. */
    private static final String CLOSED = "http://127.0.0.1:9";

    private StandIn server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GlobalContext.setContext(app);
        GlobalContext.setApplication(app);
        server = StandIn.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** The app host serves as the test app host too (the financial host is used once both are set). */
    private static void setHosts(String app, String financial) {
        HostConfigManager.getInstance().setHosts(app, null, null, app, null, null, null, null, null, null, null, null, financial, null, null);
    }

    private static Object block(Function2<CoroutineScope, Continuation<? super Object>, Object> body) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, body);
    }

    /** A Retrofit call of UserStatusApi as the app sends it: no host given, so the default one. */
    private static Object send(Function2<UserStatusApi, Continuation<? super Object>, Object> call) throws InterruptedException {
        return block((scope, continuation) -> RequestWithRetryKt.requestWithRetry(scope, UserStatusApi.class, "",
                result -> Unit.INSTANCE, null, null, call, false, null, null, result -> result, null, continuation));
    }

    @Test
    public void theServersHostsReplaceTheCachedOnes() throws Exception {
        // The cached answer names the server only in its SLB list; its own hosts go nowhere.
        PreferenceStore.getInstance().putString("local_host_info", "{\"dm_error\":0,\"data\":{\"App\":\"" + CLOSED
                + "\",\"Financial\":\"" + CLOSED + "\",\"SLB\":\"" + server.hostPort() + "," + server.hostPort() + "\"}}");
        PreferenceStore.getInstance().commit();
        setHosts(null, null);
        BlockingQueue<String> results = new LinkedBlockingQueue<>();
        HostUpdateManager.requestUpdate(new HostUpdateManager.HostUpdateCallback() {
            @Override
            public void onSuccess() {
                results.add("ok " + HostManager.getInstance().getAppHost());
            }

            @Override
            public void onFailure(Throwable error) {
                results.add("failed " + error);
            }
        });
        // The cached hosts serve at once; then the server's answer replaces them and is cached.
        assertEquals("ok " + CLOSED, results.poll(10, TimeUnit.SECONDS));
        // The server's answer is handed on on the main looper.
        StandIn.until(() -> !results.isEmpty());
        assertEquals("ok " + server.baseUrl, results.poll(10, TimeUnit.SECONDS));
        assertEquals(server.baseUrl, HostUpdateManager.getCachedHost().data.app);
    }

    @Test
    public void aServiceThatNamesItsHostGoesThereWhateverTheAppHost() throws Exception {
        setHosts(CLOSED, server.baseUrl);
        // PaymentApi names FINANCIAL_HOST; UserStatusApi names none and goes to the app host.
        ApiResult<?> draw = (ApiResult<?>) block((scope, continuation) ->
                RequestManager.INSTANCE.createService(PaymentApi.class, RequestManager.INSTANCE.defaultHost()).fetchDiscountDrawStatus(5, continuation));
        assertTrue(draw.isSuccess());
        Throwable refused = null;
        try {
            block((scope, continuation) ->
                    RequestManager.INSTANCE.createService(UserStatusApi.class, RequestManager.INSTANCE.defaultHost()).getGiftStatus(continuation));
        } catch (Throwable e) {
            refused = e;
        }
        assertTrue(String.valueOf(refused), refused instanceof IOException);
    }
}
