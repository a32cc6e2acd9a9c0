/*
 * Calls requestWithRetry from Java inside runBlocking and passes every callback as a lambda that
 * logs to calls. Each test then compares the exact callback sequence and the value returned. The
 * request helper wraps a test Action as the suspend request, and the fields sent and calls keep
 * state across the tries of one call, so tests reset them between scenarios. The After hook
 * empties the shared ResultInterceptor list and resets the NetworkConfig result filter so that no
 * global setting carries over to the next test.
 */
package com.galleza.windmoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.Continuation;

import android.content.Intent;

import com.galleza.soulmatch.bean.UserDataBean;
import com.galleza.soulmatch.login.LoginSessionExpireActivity;
import com.quavatro.ingkee.mechanism.http.build.InkeDefineUrlBuilder;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * The retry rules of requestWithRetry: what the strategy answers for a result or an error decides
 * whether the request is sent again; then the result goes to reqBack and success / fail / cancel,
 * or the error to the error handler. Nothing leaves the process: the actions answer directly.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestWithRetryTest {
    @org.junit.Before
    public void onWifi() {
        // Runs before each test, so every test starts from the same StandIn.onWifi setup.
        StandIn.onWifi();
    }

    /** Nothing listens here: the service is only created. */
    private static final String HOST = "http://127.0.0.1:9";

    /**
     * Returns 0 (retry) while the result is below 3 and -1 (stop) from 3 on. With a counter
     * starting at 1, the results 1 and 2 are retried and 3 ends the request, so there are three
     * tries.
     */
    public static class UntilThree implements RetryStrategy<Integer> {
        @Override
        public int mapResult(Integer result) {
            return result < 3 ? 0 : -1;
        }
    }

    /**
     * Retries only the first IOException. The retried flag lives in the strategy instance, so a
     * second IOException, or any other exception, gets -1 and stops.
     */
    public static class IoOnce implements RetryStrategy<Integer> {
        private boolean retried;

        @Override
        public int mapException(Exception e) {
            if (e instanceof IOException && !retried) {
                retried = true;
                return 0;
            }
            return -1;
        }
    }

    /**
     * Callback log in call order; each scenario compares it whole.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Counts how many times the request action ran, retries included.
     */
    private int sent;

    /**
     * Like Callable but fixed to Integer, so test lambdas can throw checked exceptions such as
     * IOException.
     */
    private interface Action {
        Integer run() throws Exception;
    }

    @SuppressWarnings("unchecked")
    private static <X extends Throwable> RuntimeException sneaky(Throwable t) throws X {
        throw (X) t;
    }

    private Object request(Action action, Class<? extends RetryStrategy<Integer>> strategy, String host,
                           boolean intercept, Function1<Integer, Boolean> successStrategy,
                           Function1<Exception, Object> errorHandler) throws InterruptedException {
        // The suspend request as a Java Function2 of service and continuation; it ignores both and
        // returns the action's value at once, without suspending.
        Function2<UserStatusApi, Continuation<? super Integer>, Object> reqAction = (service, continuation) -> {
            try {
                return action.run();
            } catch (Exception e) {
                throw RequestWithRetryTest.<RuntimeException>sneaky(e);
            }
        };
        // Blocks until the coroutine ends. Its value is whatever requestWithRetry returns: the
        // success or fail lambda's string, or the error handler's value.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                RequestWithRetryKt.requestWithRetry(scope, UserStatusApi.class, host,
                        result -> {
                            // reqBack runs once per call after the tries are over, with the final
                            // result or with null after an error, as the expected logs show.
                            calls.add("reqBack " + result);
                            return Unit.INSTANCE;
                        },
                        errorHandler, strategy, reqAction, intercept,
                        result -> calls.add("cancel " + result),
                        successStrategy,
                        result -> {
                            calls.add("success " + result);
                            return "ok " + result;
                        },
                        result -> {
                            calls.add("fail " + result);
                            return "failed " + result;
                        },
                        continuation));
    }

    /**
     * Shared error handler; "handled" becoming the request's value shows that the handler's return
     * is passed through.
     */
    private final Function1<Exception, Object> handler = e -> {
        calls.add("error " + e.getClass().getSimpleName());
        return "handled";
    };

    @After
    public void clearInterceptors() {
        // Both are process-wide singletons, so leftovers would change later tests.
        ResultInterceptor.INSTANCE.getInterceptors().clear();
        NetworkConfig.INSTANCE.setResultFilter(result -> true);
    }

    @Test
    public void resultsAreSentAgainWhileTheStrategyAsksThenGoToSuccessOrFail() throws Exception {
        // The counter runs 1, 2, 3. UntilThree retries 1 and 2, so only the final 3 reaches
        // reqBack and success, and success's return "ok 3" is the result.
        assertEquals("ok 3", request(() -> ++sent, UntilThree.class, HOST, false, null, handler));
        assertEquals(3, sent);
        assertEquals(Arrays.asList("reqBack 3", "success 3"), calls);

        // Without a strategy of its own a request is sent once (the default never retries).
        sent = 0;
        calls.clear();
        // The successStrategy result > 1 rejects 1, so fail gets the single result.
        assertEquals("failed 1", request(() -> ++sent, null, HOST, false, result -> result > 1, handler));
        assertEquals(1, sent);
        assertEquals(Arrays.asList("reqBack 1", "fail 1"), calls);

        // Without a success strategy of its own, the result filter app start set decides.
        calls.clear();
        // sent continues from 1, so the next value is 2. With no successStrategy the filter
        // decides, and because it rejects 2 the fail callback runs.
        NetworkConfig.INSTANCE.setResultFilter(result -> !Integer.valueOf(2).equals(result));
        assertEquals("failed 2", request(() -> ++sent, null, HOST, false, null, handler));
        assertEquals(Arrays.asList("reqBack 2", "fail 2"), calls);
    }

    @Test
    public void errorsAreRetriedAsTheStrategySaysThenHandled() throws Exception {
        // One I/O failure is retried; the second try answers.
        assertEquals("ok 2", request(() -> {
            // The first try throws. IoOnce retries once, and the second try returns 2.
            if (++sent == 1) {
                throw new IOException("reset");
            }
            return sent;
        }, IoOnce.class, HOST, false, null, handler));
        assertEquals(Arrays.asList("reqBack 2", "success 2"), calls);

        // This strategy does not retry an HTTP error: reqBack gets null, the handler the error.
        sent = 0;
        calls.clear();
        // retrofit2's HttpException is not an IOException, so IoOnce answers -1 on the first
        // failure.
        HttpException http = new HttpException(Response.error(500, ResponseBody.create("", MediaType.parse("text/plain"))));
        assertEquals("handled", request(() -> {
            sent++;
            throw http;
        }, IoOnce.class, HOST, false, null, handler));
        assertEquals(1, sent);
        assertEquals(Arrays.asList("reqBack null", "error HttpException"), calls);

        // Without a handler of its own, the default I/O handler's null is the request's result.
        calls.clear();
        assertNull(request(() -> {
            throw new IOException("down");
        }, null, HOST, false, null, null));
        assertEquals(Collections.singletonList("reqBack null"), calls);
    }

    @Test
    public void paramEntityRequestsOfTheInkeBuildersRetryTwiceAfterTwoToFourThenFiveToSevenSeconds() {
        // The builder's strategy allows at most two retries. Each of twenty samples must fall in
        // 2000 to under 4000 for the first retry and 5000 to under 7000 for the second, and a
        // third retry gets interval 0.
        RetryStrategy<?> strategy = new InkeDefineUrlBuilder().getRetryStrategy();
        assertEquals(2, strategy.getMaxRetryCount());
        for (int i = 0; i < 20; i++) {
            long first = strategy.getRetryInterval(1);
            long second = strategy.getRetryInterval(2);
            assertTrue(first + "", first >= 2000 && first < 4000);
            assertTrue(second + "", second >= 5000 && second < 7000);
        }
        assertEquals(0, strategy.getRetryInterval(3));
    }

    @Test
    public void interceptedResultsAndUnusableHostsSkipTheCallbacks() throws Exception {
        // The interceptor claims 604. With intercept set to true, the expected log shows such a
        // result going only to cancel, without reqBack, success or fail.
        ResultInterceptor.INSTANCE.getInterceptors().add(result -> Integer.valueOf(604).equals(result));
        request(() -> 604, null, HOST, true, null, handler);
        assertEquals(Collections.singletonList("cancel 604"), calls);

        // Without a usable host the service is never created and nothing is sent.
        calls.clear();
        // "not a host" fails before the action runs: sent stays 0, and the handler gets an
        // IllegalStateException.
        assertEquals("handled", request(() -> ++sent, null, "not a host", false, null, handler));
        assertEquals(0, sent);
        assertEquals(Arrays.asList("reqBack null", "error IllegalStateException"), calls);
    }

    @Test
    public void aReplyBeanWithDmError604OpensTheSessionExpiredScreen() {
        // App start's interceptor, as NetworkInitTask adds it; a reply bean is read through its
        // (private) errorCode field.
        ResultInterceptor.INSTANCE.getInterceptors().clear();
        // The list was just cleared, so the only interceptor present is the one setupNetwork
        // registers.
        new NetworkInitTask().setupNetwork(RuntimeEnvironment.getApplication());
        // A bean carrying 604, the error code the test name ties to the expired session.
        ResultInterceptor.INSTANCE.intercept(new UserDataBean(604, "expired", 0, null));
        List<String> started = new ArrayList<>();
        // Drains every activity started on the application, since the expected screen need not be
        // the only start.
        for (Intent next; (next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            started.add(next.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(LoginSessionExpireActivity.class.getName()));
    }
}
