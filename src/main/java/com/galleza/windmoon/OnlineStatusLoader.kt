/*
 * Keeps users' online status current by polling a server request once a minute per uid and saving
 * each result into UserOnlineRepository. Callers read that status through observer, which filters
 * the repository stream to one uid, calls resume when subscribed and calls unsubscribe on error or
 * unsubscribe. execute counts requests per uid in requestCounts and starts a poll unless its
 * bindId is already subscribed. unsubscribe only reaches the base class once that count has
 * dropped to zero.
 */
package com.galleza.windmoon

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.SparseArray
import com.galleza.soulmatch.repository.entity.UserOnlineEntity
import com.galleza.soulmatch.repository.user.strategy.OnlineParam
import com.galleza.soulmatch.repository.user.strategy.OnlineResponse
import com.quavatro.ingkee.network.http.DefaultSubscriber
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import rx.Observable
import rx.functions.Func1
import rx.schedulers.Schedulers

class OnlineStatusLoader(private val repository: UserOnlineRepository) :
    LoaderBase<UserOnlineEntity>() {

    init {
        MethodTrace.enter(21918)
        MethodTrace.exit(21918)
    }

    companion object {
        init {
            MethodTrace.enter(21919)
            MethodTrace.exit(21919)
        }

        /**
         * Lets the interval callback in execute reach the private fetchOnlineStatus.
         */
        fun fetchFor(changed: OnlineStatusLoader, uid: Int) {
            MethodTrace.enter(21921)
            changed.fetchOnlineStatus(uid)
            MethodTrace.exit(21921)
        }

        fun getRepository(changed: OnlineStatusLoader): UserOnlineRepository {
            return changed.repository
        }
    }

    /**
     * Keyed by uid. Counters are created on the first execute for a uid and are never removed
     * here, so later counts continue from the stored value.
     */
    @SuppressLint("UseSparseArrays")
    private val requestCounts = SparseArray<AtomicInteger>()

    /**
     * For example, the first call for uid 7 sets its counter to 1 and starts a poll under bindId.
     * A second call while bindId is subscribed raises the counter to 2 and returns without a new
     * poll. Every path returns true.
     */
    override fun execute(uid: Int, bindId: Int): Boolean {
        MethodTrace.enter(21911)
        var counter = requestCounts.get(uid)
        if (counter == null) {
            counter = AtomicInteger()
            requestCounts.put(uid, counter)
        }
        val requestCount = counter.incrementAndGet()
        if (isSubscribed(bindId) && requestCount > 0) {
            MethodTrace.exit(21911)
            return true
        }
        // Ticks immediately, then every 60000 ms on the computation scheduler.
        val requestSubscription = Observable.interval(
            0L,
            60000,
            TimeUnit.MILLISECONDS,
            Schedulers.computation()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doOnNext {
                // A tick fetches only while AppStatus.isAppInForeground is false; in the
                // foreground the tick does nothing.
                if (!AppStatus.isAppInForeground) {
                    fetchFor(this@OnlineStatusLoader, uid)
                }
            }
            .subscribe(DefaultSubscriber("Request online status error.$uid"))
        // Stored under bindId so that isSubscribed and the base-class unsubscribe can find it.
        addSubscription(bindId, requestSubscription)
        MethodTrace.exit(21911)
        return true
    }

    override fun unsubscribe(uid: Int) {
        MethodTrace.enter(21912)
        // For example, a count of 2 drops to 1 and the poll keeps running. A count of 1 dropping
        // to 0, or a uid with no counter, falls through to the base unsubscribe.
        if ((requestCounts.get(uid)?.decrementAndGet() ?: 0) > 0) {
            MethodTrace.exit(21912)
            return
        }
        super.unsubscribe(uid)
        MethodTrace.exit(21912)
    }

    private fun fetchOnlineStatus(uid: Int) {
        MethodTrace.enter(21914)
        RequestSender.sendListRequest(
            OnlineParam().also { it.id = uid },
            HttpResult<OnlineResponse>(OnlineResponse::class.java),
            null,
            0
        )
            .observeOn(Schedulers.io())
            .doOnNext {
                // On success the saved entity's uid is set to the requested uid, so UidFilter in
                // observer matches it. Otherwise onError is reported for that uid with the
                // server's error message or a fixed fallback text.
                if (it.isSuccess && it.resultEntity != null) {
                    val entity = it.resultEntity.data.toEntity()
                    entity.uid = uid
                    getRepository(this).saveUser(entity)
                } else {
                    //The error occurred, do not save.
                    getRepository(this).onError(
                        uid,
                        65792,
                        it.errorMsg ?: "网络不稳定，请重试"
                    )
                }
            }
            .subscribe(DefaultSubscriber("Request online internal status error.$uid"))
        MethodTrace.exit(21914)
    }

    override fun observer(uid: Int, args: Bundle): Observable<UserOnlineEntity> {
        MethodTrace.enter(21917)
        // A non-positive uid yields a failing Observable without touching the counts or starting a
        // poll.
        if (uid <= 0) {
            val error = Observable.error<UserOnlineEntity>(Throwable("observer uid must not <= 0.$uid"))
            MethodTrace.exit(21917)
            return error
        }
        val self: OnlineStatusLoader = this
        val observable = repository.observer()
            .filter(UidFilter(uid))
            .doOnSubscribe {
                resume(uid)
            }
            .doOnError { unsubscribe(uid) }
            .doOnUnsubscribe { self.unsubscribe(uid) }
        MethodTrace.exit(21917)
        return observable
    }

    /**
     * Passes only entities whose uid equals the uid given to observer.
     */
    private class UidFilter(private val uid: Int) : Func1<UserOnlineEntity, Boolean> {
        override fun call(entity: UserOnlineEntity): Boolean {
            MethodTrace.enter(21790)
            val matchesUid = matchesUid(entity)
            MethodTrace.exit(21790)
            return matchesUid
        }

        private fun matchesUid(entity: UserOnlineEntity): Boolean {
            MethodTrace.enter(21791)
            val matches = entity.uid == uid
            MethodTrace.exit(21791)
            return matches
        }
    }
}
