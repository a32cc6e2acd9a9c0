package com.galleza.windmoon

import android.app.Application
import java.io.IOException
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.HttpException
import retrofit2.Response

/**
 * The retry rules of requestWithRetry: what the strategy answers for a result or an error decides
 * whether the request is sent again, then the result goes to reqBack and success / fail / cancel,
 * or the error to the error handler. No request leaves the process: the actions answer directly.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RequestWithRetryTest {
    /** Nothing listens here: the service is only created. */
    private val host = "http://127.0.0.1:9"

    class UntilThree : RetryStrategy<Int> {
        override fun mapResult(result: Int) = if (result < 3) 0 else -1
    }

    class IoOnce : RetryStrategy<Int> {
        private var retried = false
        override fun mapException(e: Exception) = if (e is IOException && !retried) 0.also { retried = true } else -1
    }

    private val calls = ArrayList<String>()

    private fun request(
        action: suspend UserStatusApi.() -> Int,
        strategy: Class<out RetryStrategy<Int>>? = null,
        host: String = this.host,
        intercept: Boolean = false,
        successStrategy: ((Int) -> Boolean)? = null
    ): Any? = runBlocking {
        requestWithRetry(
            UserStatusApi::class.java, host,
            reqBack = { calls.add("reqBack $it") },
            errorHandler = { e: Exception -> calls.add("error ${e.javaClass.simpleName}"); "handled" },
            retryStrategyClass = strategy,
            reqAction = action,
            isInterceptResult = intercept,
            cancel = { calls.add("cancel $it") },
            successStrategy = successStrategy,
            success = { calls.add("success $it"); "ok $it" },
            fail = { calls.add("fail $it"); "failed $it" }
        )
    }

    @After
    fun clearInterceptors() {
        ResultInterceptor.interceptors.clear()
    }

    @Test
    fun resultsAreSentAgainWhileTheStrategyAsksThenGoToSuccessOrFail() {
        var sent = 0
        assertEquals("ok 3", request({ ++sent }, UntilThree::class.java))
        assertEquals(3, sent)
        assertEquals(listOf("reqBack 3", "success 3"), calls)

        // Without a strategy of its own a request is sent once (the default never retries).
        sent = 0
        calls.clear()
        assertEquals("failed 1", request({ ++sent }, successStrategy = { it > 1 }))
        assertEquals(1, sent)
        assertEquals(listOf("reqBack 1", "fail 1"), calls)
    }

    @Test
    fun errorsAreRetriedAsTheStrategySaysThenHandled() {
        var sent = 0
        // One I/O failure is retried, the second try succeeds.
        assertEquals("ok 2", request({ if (++sent == 1) throw IOException("reset") else sent }, IoOnce::class.java))
        assertEquals(listOf("reqBack 2", "success 2"), calls)

        // An HTTP error is not retried by this strategy: reqBack gets null, the handler the error.
        sent = 0
        calls.clear()
        val http = HttpException(Response.error<Any>(500, "".toResponseBody()))
        assertEquals("handled", request({ sent++; throw http }, IoOnce::class.java))
        assertEquals(1, sent)
        assertEquals(listOf("reqBack null", "error HttpException"), calls)

        // Without a handler of its own, the default I/O handler gives null.
        calls.clear()
        val result = runBlocking {
            requestWithRetry<UserStatusApi, Int>(UserStatusApi::class.java, host, { calls.add("reqBack $it") }, null, null,
                { throw IOException("down") }, false, null, null, null, null)
        }
        assertNull(result)
        assertEquals(listOf("reqBack null"), calls)
    }

    @Test
    fun interceptedResultsAndUnusableHostsSkipTheCallbacks() {
        ResultInterceptor.interceptors.add { it == 604 }
        assertEquals(true, request({ 604 }, intercept = true))
        assertEquals(listOf("cancel 604"), calls)

        // Without a usable host the service is never created and the request never sent.
        calls.clear()
        var sent = 0
        assertEquals("handled", request({ ++sent }, host = "not a host"))
        assertEquals(0, sent)
        assertEquals(listOf("reqBack null", "error IllegalStateException"), calls)
        assertTrue(calls.none { it.startsWith("success") })
    }
}
