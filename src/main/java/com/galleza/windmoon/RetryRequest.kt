/*
 * Runs a suspending request against a service in a loop, retrying after a delay whenever the retry
 * strategy maps the result or a Retrofit HTTP or IO exception to a non-negative number of seconds.
 * Any negative mapping ends the loop. A final result goes through the interceptor, then reqBack,
 * then success or fail. An exception ends in reqBack(null) and an error handler. Result callbacks
 * are skipped once the coroutine scope is no longer active.
 */
package com.galleza.windmoon

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import retrofit2.HttpException
import java.io.IOException

suspend fun <T, S> CoroutineScope.retryRequest(
        reqAction: suspend S.() -> T,
        service: S,
        retryStrategy: RetryStrategy<T>,
        isInterceptResult: Boolean = true,
        cancel: (T?) -> Unit,
        reqBack: (T?) -> Unit,
        successStrategy: ((T?) -> Boolean)? = null,
        success: (T?) -> Unit,
        fail: (T?) -> Unit,
        errorHandler: ((Throwable) -> Unit)? = null) {
    while (true) {
        try {
            // request and return data
            val result: T? = service.reqAction()
            // check result; a non-negative value is the retry delay in seconds
            val resultDelay = retryStrategy.mapResult(result)
            when (resultDelay) {
                in 0 .. Int.MAX_VALUE -> {
                    // Example: if mapResult returns 3, the loop waits 3000 ms and runs reqAction
                    // again. No attempt count is kept here, so when to stop depends entirely on
                    // the strategy.
                    delay(resultDelay * 1000L)
                    continue
                }
                else -> {
                    // Intercepted results reach only cancel and never reqBack, success or fail.
                    // With isInterceptResult false, the interceptor is not consulted.
                    if (isInterceptResult && ResultInterceptor.intercept(result)) {
                        if (isActive) {
                            // just cancel current request and skip remain progress
                            cancel(result)
                        }
                        break
                    } else {
                        if (!isActive) break
                        // callback result anyway
                        reqBack(result)
                        // An explicit successStrategy takes precedence. If there is none and the
                        // default casts to null, success is called unconditionally.
                        val strategy = successStrategy
                                ?: RequestExecutor.Defaults.defaultSuccessStrategy() as? (T?) -> Boolean
                        if (strategy == null) {
                            if (!isActive) break
                            // non strategy, just callback success call by default.
                            success(result)
                        } else {
                            if (strategy(result)) {
                                if (!isActive) break
                                success(result)
                            } else {
                                if (!isActive) break
                                fail(result)
                            }
                        }
                        break
                    }
                }
            }
        } catch (e: HttpException) {
            Logger.errorLine("retrofit error", e)
            // The same delay rule as for results applies: non-negative seconds retries, and
            // anything else gives up.
            val errorDelay = retryStrategy.mapException(e)
            when (errorDelay) {
                in 0 .. Int.MAX_VALUE -> {
                    delay(errorDelay * 1000L)
                    continue
                }
                else -> {
                    // no more attempts, give up...
                    reqBack(null)
                    (errorHandler ?: RequestExecutor.Defaults.defaultErrorHandler())?.invoke(e)
                    break
                }
            }
        } catch (e: IOException) {
            // Handled exactly like HttpException, with the same logging, delay mapping and give-up
            // path.
            Logger.errorLine("retrofit error", e)
            val errorDelay = retryStrategy.mapException(e)
            when (errorDelay) {
                in 0 .. Int.MAX_VALUE -> {
                    delay(errorDelay * 1000L)
                    continue
                }
                else -> {
                    // another error, give up...
                    reqBack(null)
                    (errorHandler ?: RequestExecutor.Defaults.defaultErrorHandler())?.invoke(e)
                    break
                }
            }
        }
    }
}
