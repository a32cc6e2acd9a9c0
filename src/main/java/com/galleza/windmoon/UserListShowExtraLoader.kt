/*
 * Batches requests for extra list display data per user. Calls to execute collect uids, and one
 * delayed coroutine sends the waiting uids together in one API call, then saves each returned item
 * through the repository. The observer method returns the repository stream filtered to one target
 * uid. It calls resume on subscribe and suspend on error or unsubscribe.
 */
package com.galleza.windmoon

import android.os.Bundle
import com.galleza.soulmatch.http.ApiUserListShowExtraParam
import com.galleza.soulmatch.repository.entity.UserListShowExtraEntity
import com.tencent.bugly.crashreport.CrashReport
import io.netty.util.internal.ConcurrentSet
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import rx.Observable

internal class UserListShowExtraLoader(
    private val repository: UserListShowExtraRepository
) : LoaderBase<UserListShowExtraEntity>() {
    /**
     * Set while a batch coroutine is waiting. compareAndSet lets just one caller start that
     * coroutine.
     */
    private val scheduled = AtomicBoolean(false)
    private val pendingUids = ConcurrentSet<Int>()
    private val loadedUids = ConcurrentSet<Int>()

    override fun execute(uid: Int, idleTime: Int): Boolean {
        // Uids whose results have already been saved skip the network entirely.
        if (loadedUids.contains(uid)) {
            return true
        }
        pendingUids.add(uid)

        // Uids requested within one second are fetched together in one request
        if (scheduled.compareAndSet(false, true)) {
            GlobalScope.launch(Dispatchers.IO) {
                delay(1000L)
                // Cleared before the queue is copied, so a call arriving from here on can schedule
                // the next batch.
                scheduled.set(false)

                val copy = pendingUids.toMutableList()
                // Removes only the copied uids, so any uid added after the copy stays queued for
                // the next batch.
                pendingUids.removeAll(copy)
                ApiRequester.request(IntimacyService::class.java, { service ->
                    service.postUserListShowExtra(ApiUserListShowExtraParam(copy))
                }, { result ->
                    launchIo {
                        try {
                            result.data?.list?.toList()?.forEach {
                                saveExtra(it.userId, it.sameProvince)
                                // Only uids present in the response are marked loaded. Any others
                                // can be requested again later.
                                loadedUids.add(it.userId)
                            }
                        } catch (e: Exception) {
                            CrashReport.postCatchedException(e)
                        }
                    }
                }, isSuccess = { result -> result.errorCode == 0 })
            }
        }
        // Returns true whether the uid was already loaded, newly queued, or started a batch.
        return true
    }

    private fun saveExtra(uid: Int, sameProvince: Int) {
        repository.saveEntity(UserListShowExtraEntity().apply {
            // The current user goes in uid and the looked-up user in targetId, which is the field
            // TargetIdFilter compares.
            this.uid = UserManager.getInstance().getUid()
            this.targetId = uid
            this.sameProvince = sameProvince
        })
    }

    override fun observer(uid: Int, args: Bundle): Observable<UserListShowExtraEntity> {
        return when {
            // A zero or negative uid fails at once instead of subscribing to the repository.
            uid <= 0 -> Observable.error(Throwable("observer uid error.${UserManager.getInstance().getUid()} <=> $uid"))
            else -> repository.observer().filter(TargetIdFilter(uid)).doOnSubscribe {
                resume(uid)
            }.doOnError {
                suspend(uid)
            }.doOnUnsubscribe {
                suspend(uid)
            }
        }
    }
}
