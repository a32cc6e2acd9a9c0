/*
 * Wraps a given coroutine context as a scope whose close() cancels that context, so an owner
 * holding it as a Closeable can stop its work.
 */
package com.galleza.windmoon

import java.io.Closeable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * 可关闭的[CoroutineScope]
 *
 * [Closeable] 实现
 */
class CloseableCoroutineScope(
    /**
     * 作用域的[CoroutineContext]
     */
    override val coroutineContext: CoroutineContext
) : Closeable, CoroutineScope {

    init {
        MethodTrace.enter(73839)
        MethodTrace.exit(73839)
    }

    /**
     * 取消[coroutineContext]
     */
    override fun close() {
        MethodTrace.enter(73838)
        // Cancelling the context cancels its Job and that Job's children; a context without a Job
        // makes cancel() throw IllegalStateException.
        coroutineContext.cancel()
        MethodTrace.exit(73838)
    }

}
