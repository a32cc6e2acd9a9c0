/*
 * Fetches a user's cavalier ranking and syncs it into the repository, while observer streams
 * repository entities for one uid. execute sends at most one request per key at a time; results
 * are mapped and synced, and failures reported, on IO coroutines. Subscribing to the stream calls
 * resume; an error or unsubscribe calls suspend.
 */
package com.galleza.windmoon

import android.os.Bundle
import android.util.SparseBooleanArray
import com.galleza.soulmatch.http.ApiUserCavalierBean
import com.galleza.soulmatch.repository.entity.UserCavalierEntity
import rx.Observable

class CavalierObserver(
    private val repository: UserCavalierRepository
) : LoaderBase<UserCavalierEntity>() {
    /**
     * True for a key while its request is in flight; a key that was never set reads as false.
     */
    private val pendingUids = SparseBooleanArray()

    override fun execute(uid: Int, key: Int): Boolean {
        Trace.enter(21772)
        // A request for this key is still running
        if (pendingUids[key]) {
            Trace.exit(21772)
            return true
        }
        // Set before the request so a repeat call for the same key returns early; the complete
        // callback clears it again.
        pendingUids.put(key, true)
        ApiRequester.request(UserApi::class.java, { it.apiUserCavaliers(uid) }, {
            Trace.enter(21798)
            it.data?.let { data ->
                launchIo { syncGuardians(uid, data) }
            }
            Trace.exit(21798)
        }, {
            Trace.enter(21927)
            launchIo {
                Trace.enter(21963)
                // A null or blank error message is replaced by a fixed fallback text.
                repository.onError(uid, 66308, it.errorMsg?.takeIf { it.isNotBlank()
                    } ?: "网络不稳定，请重试")
                Trace.exit(21963)
            }
            Trace.exit(21927)
        }, onComplete = CompleteCallback {
            Trace.enter(21904)
            pendingUids.put(key, false)
            Trace.exit(21904)
        })
        Trace.exit(21772)
        return true
    }

    private fun syncGuardians(uid: Int, data: ApiUserCavalierBean) {
        Trace.enter(21934)
        val total = data.total
        (data.rank
            ?.map {
                it.toEntity().also { entity ->
                    entity.uid = uid
                    entity.total = total
                }
            } ?: emptyList())
            .distinctBy { it.targetId }
            .let {
                // A null or empty rank list calls the syncIds overload that takes only the uid.
                if (it.isEmpty()) {
                    repository.syncIds(uid)
                } else {
                    repository.syncIds(uid, it)
                }
            }
        Trace.exit(21934)
    }

    override fun observer(uid: Int, args: Bundle): Observable<UserCavalierEntity> {
        Trace.enter(21775)
        // A zero or negative uid returns an error stream without touching the repository.
        if (uid <= 0) {
            val error = Observable.error<UserCavalierEntity>(Throwable("observer uid error.${UserManager.getInstance().uid} <=> $uid"))
            Trace.exit(21775)
            return error
        } else {
            val result = repository.observer()
                .filter(UserIdFilter(uid))
                .doOnSubscribe {
                    Trace.enter(21830)
                    resume(uid)
                    Trace.exit(21830)
                }
                .doOnError {
                    Trace.enter(21901)
                    suspend(uid)
                    Trace.exit(21901)
                }
                .doOnUnsubscribe {
                    Trace.enter(21854)
                    suspend(uid)
                    Trace.exit(21854)
                }
            Trace.exit(21775)
            return result
        }
    }
}
