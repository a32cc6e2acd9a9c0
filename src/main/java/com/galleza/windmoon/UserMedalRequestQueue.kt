/*
 * Holds the pieces for batching medal requests: a subject carrying ids, a timer and a sorted set
 * of pending ids. It also keeps a callback that receives the network observable.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.UserMedalList
import rx.Observable
import rx.subjects.PublishSubject
import java.util.TreeSet
import java.util.concurrent.TimeUnit

internal class UserMedalRequestQueue(
   private val requestCount: Int,
   requestWaitTime: Long,
   private val netRequest: (Observable<NetResult<UserMedalList>>) -> Unit
) {
    init {
        MethodTrace.enter(5206)
    }

    private val requestSubject: PublishSubject<Int> = PublishSubject.create()
    /**
     * Observable.interval emits nothing until subscribed, then ticks every requestWaitTime
     * milliseconds.
     */
    private val intervalTicks: Observable<Long> = Observable.interval(requestWaitTime, TimeUnit.MILLISECONDS)
    /**
     * TreeSet keeps ids in ascending order and ignores duplicates.
     */
    private val pendingRequests: TreeSet<Int> = TreeSet<Int>()

    init {
        MethodTrace.exit(5206)
    }
}
