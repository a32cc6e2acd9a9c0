/*
 * Fetches social counts for a user id over HTTP on an IO thread, maps them through fromResponse
 * and saves the result, or reports an error to the repository when the response fails. observer
 * serves the repository stream only to the logged-in user, resuming on subscribe and suspending on
 * error or unsubscribe.
 */
package com.galleza.windmoon

import android.os.Bundle
import com.galleza.soulmatch.repository.entity.UserSocialEntity
import com.galleza.soulmatch.repository.user.strategy.SocialParam
import com.galleza.soulmatch.repository.user.strategy.SocialResponse
import com.quavatro.ingkee.network.http.DefaultSubscriber
import rx.Observable
import rx.schedulers.Schedulers

class UserSocialLoader(private val repository: UserSocialRepository) : LoaderBase<UserSocialEntity>() {

    override fun execute(id: Int, reqId: Int): Boolean {
        if (isSubscribed(reqId)) {
            return true
        }
        val subscription = HttpWorkerWrapper.get(SocialParam().apply { this.id = id },
            HttpResult(SocialResponse::class.java), null, 0)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doOnNext { response ->
                if (response.success && response.resultEntity != null) {
                    val entity = fromResponse(response.resultEntity).apply {
                        // The mapped entity carries no uid, so it is stamped with the requested id
                        // before saving, which lets observer's uid filter match it.
                        uid = id
                    }
                    repository.saveSocialEntity(entity)
                } else {
                    // Uses the response message when present, otherwise a fixed fallback text.
                    repository.onError(id, 66304,
                        response.message ?: "网络不稳定，请重试")
                }
            }
            .subscribe(DefaultSubscriber("Request relation error.$id"))

        addSubscription(reqId, subscription)
        return true
    }

    override fun observer(uid: Int, args: Bundle): Observable<UserSocialEntity> {
        return if (uid > 0 && uid == UserManager.ins().uid) {
            repository.observer()
                .filter { it.uid == uid }
                .doOnSubscribe { resume(uid) }
                .doOnError { suspend(uid) }
                .doOnUnsubscribe { suspend(uid) }
        } else {
            Observable.error(Throwable("observer uid error.${UserManager.ins().uid} <=> $uid"))
        }
    }
}
