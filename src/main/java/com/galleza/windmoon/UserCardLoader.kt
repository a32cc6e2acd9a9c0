/*
 * Fetches a user's card list over the network, writes de-duplicated entities into a shared
 * repository, and exposes a per-user filtered stream of that repository. execute skips the request
 * when the key already has a subscription, and otherwise registers the new one under that key.
 * Responses are handled on the io scheduler: success replaces the user's stored cards, failure is
 * reported to the repository. observer calls resume and suspend as subscribers come and go.
 */
package com.galleza.windmoon

import android.os.Bundle
import com.galleza.soulmatch.repository.entity.UserCardEntity
import com.galleza.soulmatch.repository.user.strategy.UserCardParam
import com.galleza.soulmatch.repository.user.strategy.UserCardResponse
import com.quavatro.ingkee.network.http.DefaultSubscriber
import rx.Observable
import rx.functions.Func1
import rx.schedulers.Schedulers

class UserCardLoader(private val repository: UserCardRepository) : LoaderBase<UserCardEntity>() {

    override fun execute(uid: Int, key: Int): Boolean {

        // Returning true here means a repeated call with a live key still reports success without
        // sending a second request.
        if (isSubscribed(key)) {
            return true
        }

        val request = UserCardParam()
        request.user_id = uid

        val subscription = RequestSender.sendListRequest(request, ResponseWrapper(UserCardResponse::class.java), null, 0.toByte())
                .observeOn(Schedulers.io())
                .doOnNext {
                    if (it.isSuccess && it.data != null) {
                        it.data!!.let { response ->
                            repository.remove(uid)

                            val list = response.data.cards.map { card ->
                                card.toEntity()
                            }

                            // keep only the first card for each card id
                            val cards = list.distinctBy { entity -> entity.cardId }

                            // Ids 5, 5, 7 arrive as two entities, 5 (first seen) and 7.
                            repository.updateCardIds(uid, cards)
                        }
                    } else {
                        val message = it.message
                        // A null message falls back to the fixed text, and the numeric code is
                        // passed through unchanged.
                        this.repository.onError(uid, 66048, message ?: "网络不稳定，请重试")
                    }
                }.subscribe(DefaultSubscriber("request user cards error."))

        addSubscription(key, subscription)

        return true

    }

    override fun observer(uid: Int, args: Bundle): Observable<UserCardEntity> {
        if (uid <= 0) {
            // Non-positive uids fail at once, so resume is never called for them.
            return Observable.error(Throwable("observer uid must not <= 0." + uid))
        }
        // Suspend runs on both error and unsubscribe.
        return repository.observer().filter(UidFilter(uid)).doOnSubscribe { resume(uid) }
                .doOnError { suspend(uid) }.doOnUnsubscribe { suspend(uid) }
    }

    private class UidFilter(private val uid: Int) : Func1<UserCardEntity, Boolean> {
        override fun call(entity: UserCardEntity): Boolean {
            return entity.uid == uid
        }

    }
}
