/*
 * RxJava predicate that reports whether a payment's countdown has run out, judged by the bean's
 * current countDownTime rather than by the emitted item.
 */
package com.galleza.soulmatch.user.charge

import com.galleza.soulmatch.bean.PaymentBean
import com.galleza.windmoon.traceEnter
import com.galleza.windmoon.traceExit
import rx.functions.Func1

internal class CountdownFinishedFilter(private val bean: PaymentBean) : Func1<Any?, Any?> {
    override fun call(t: Any?): Any {
        traceEnter(18764)
        // Items must be Long or null, or the cast throws ClassCastException.
        val finished = isCountdownFinished(t as Long?)
        traceExit(18764)
        return finished
    }

    fun isCountdownFinished(count: Long?): Boolean {
        traceEnter(18766)
        // For example, a countDownTime of 0 or -1 gives true, and 5 gives false.
        val finished = bean.countDownTime <= 0
        traceExit(18766)
        return finished
    }
}
