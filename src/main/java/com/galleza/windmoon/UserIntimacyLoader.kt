/*
 * Batches intimacy lookups and serves their results as a stream. execute adds uids to a concurrent
 * set, and when no batch is pending it starts one IO coroutine that waits a second, takes the
 * collected uids and posts them in a single request. A response with errorCode 0 has each item
 * saved to the repository as an entity keyed by the current user's uid and the item's user id.
 * observer checks the uid against the logged-in user and reads the peer id from the bundle. It
 * then filters the repository stream to that pair, calling isSubscribed and suspend as the
 * subscription starts and ends.
 */
package com.galleza.windmoon

import android.os.Bundle
import com.galleza.soulmatch.http.ApiUserIntimacyBatchBean
import com.galleza.soulmatch.http.ApiUserIntimacyBatchParam
import com.galleza.soulmatch.repository.entity.UserIntimacyEntity
import com.tencent.bugly.crashreport.CrashReport
import io.netty.util.internal.ConcurrentSet
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import rx.Observable

class UserIntimacyLoader(private val repository: UserIntimacyDataStore) : LoaderBase<UserIntimacyEntity>() {

    /**
     * Keeps a second batch coroutine from starting while one is waiting; the first execute of a
     * window sets it and the one-second delay ends by clearing it.
     */
    private val scheduled = AtomicBoolean(false)

    /**
     * Uids waiting for the next batch; because it is a set, repeated calls for the same uid within
     * one window send that uid once.
     */
    private var pendingUids = ConcurrentSet<Int>()

    /**
     * The other argument is not used here, and the method always returns true because the request
     * runs later on a background coroutine.
     */
    override fun execute(uid: Int, other: Int): Boolean {
        MethodTrace.enter(21886)
        pendingUids.add(uid)
        // Collect uids for a second, then fetch them in one batch request
        if (scheduled.compareAndSet(false, true)) {
            GlobalScope.launch(Dispatchers.IO) {
                MethodTrace.enter(22046)
                delay(1000L)
                // Cleared before the set is read, so an execute that arrives after this point
                // starts a new window and its uid goes out in a later batch.
                scheduled.set(false)
                // Copied before removing the copied uids, so the request sends a fixed list while
                // new uids keep arriving.
                val list = pendingUids.toMutableList()
                pendingUids.removeAll(list)
                launchRequestAndJoin<IntimacyService, ApiUserIntimacyBatchBean?>(
                        serviceClazz = IntimacyService::class.java,
                        reqAction = {
                            MethodTrace.enter(22091)
                            postIntimacyBatch(ApiUserIntimacyBatchParam(list)).also {
                                MethodTrace.exit(22091)
                            }
                        },
                        success = {
                            MethodTrace.enter(21928)
                            launchIo {
                                try {
                                    // Saving runs on its own IO coroutine, and a null response or
                                    // null data saves nothing. Any exception thrown while saving
                                    // is reported instead of being rethrown.
                                    it?.data?.toList()?.onEach { e ->
                                        saveIntimacy(e.userId, e.value, e.totalValueNum)
                                    } ?: emptyList<Any>()
                                } catch (e: Exception) {
                                    CrashReport.postCatchedException(e)
                                }
                            }
                            MethodTrace.exit(21928)
                        },
                        fail = null, reqBack = {}, cancel = null, errorHandler = null, host = "",
                        retryStrategyClass = null, isInterceptResult = false,
                        successStrategy = {
                            MethodTrace.enter(21784)
                            (it?.errorCode == 0).also {
                                MethodTrace.exit(21784)
                            }
                        })
                MethodTrace.exit(22046)
            }
        }
        MethodTrace.exit(21886)
        return true
    }

    /**
     * Each saved row pairs the logged-in uid with targetId, which is the pair that observer
     * filters on.
     */
    private fun saveIntimacy(targetId: Int, intimacy: String, value: Float) {
        MethodTrace.enter(21888)
        repository.save(UserIntimacyEntity().also {
            it.uid = UserManager.ins().uid
            it.targetId = targetId
            it.intimacy = intimacy
            it.value = value
        })
        MethodTrace.exit(21888)
    }

    override fun observer(uid: Int, bundle: Bundle): Observable<UserIntimacyEntity> {
        MethodTrace.enter(21890)
        // Only the logged-in user's own positive uid is accepted; any other uid gets an error
        // stream instead of data.
        if (uid <= 0 || uid != UserManager.ins().uid) {
            MethodTrace.exit(21890)
            return Observable.error(Throwable("observer uid error.${UserManager.ins().uid} <=> $uid"))
        }
        // A missing "other" key reads as 0 and is rejected by the check below.
        val other = bundle.getInt("other", 0)
        if (other <= 0) {
            MethodTrace.exit(21890)
            return Observable.error(Throwable("observer other must not <= 0.$other"))
        }
        // isSubscribed(other) runs when the stream is subscribed, and suspend(other) runs on both
        // error and unsubscribe, so every way the subscription can end reaches suspend.
        val result = repository.observer().filter { it.uid == uid && it.targetId == other }
                .doOnSubscribe {
                    MethodTrace.enter(22039)
                    isSubscribed(other)
                    MethodTrace.exit(22039)
                }.doOnError {
                    MethodTrace.enter(21869)
                    suspend(other)
                    MethodTrace.exit(21869)
                }.doOnUnsubscribe {
                    MethodTrace.enter(21809)
                    suspend(other)
                    MethodTrace.exit(21809)
                }
        MethodTrace.exit(21890)
        return result
    }

    init {
        MethodTrace.enter(21892)
        MethodTrace.exit(21892)
    }
}
