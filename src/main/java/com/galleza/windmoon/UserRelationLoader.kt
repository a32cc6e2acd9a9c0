/*
 * Builds the relation record between the repository's uid and a target id and streams stored
 * records back to callers. execute fetches relation and greet state on an IO thread, merges them
 * into one UserRelationEntity and saves it unless an equal record is already stored. observer only
 * reads: it narrows the repository stream to one user and target pair, resuming on subscribe and
 * suspending on error or unsubscribe.
 */
package com.galleza.windmoon

import android.os.Bundle
import com.galleza.soulmatch.repository.entity.UserRelationEntity
import com.galleza.soulmatch.repository.user.strategy.GreetParam
import com.galleza.soulmatch.repository.user.strategy.GreetResponse
import com.galleza.soulmatch.repository.user.strategy.RelationParam
import com.galleza.soulmatch.repository.user.strategy.RelationResponse
import com.quavatro.ingkee.network.http.DefaultSubscriber
import rx.Observable
import rx.schedulers.Schedulers

class UserRelationLoader(private val repository: UserRelationRepository) : LoaderBase<UserRelationEntity>() {

    override fun execute(id: Int, reqId: Int): Boolean {
        // A request already active under this reqId is not restarted, and returning true still
        // reports it as handled.
        if (isSubscribed(reqId)) {
            return true
        }
        // zip emits only once both sources have emitted, so an error in either request ends the
        // chain in DefaultSubscriber and nothing is saved.
        val subscription = Observable.zip(
            loadRelation(id),
            loadGreet(id)) { relation, greet -> Pair(relation, greet) }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doOnNext { pair ->
                val relationEntity = UserRelationEntity()
                relationEntity.uid = repository.uid
                relationEntity.targetId = id
                // A blank relation, such as the empty string loadRelation emits for a failed
                // request, is stored as the text "null" rather than left empty.
                relationEntity.relation = if (pair.first.isBlank()) "null" else pair.first
                relationEntity.greet = pair.second
                relationEntity.unique = relationEntity.providerUnique()

                // Skip saving when the stored relation is already identical
                if (repository.get(relationEntity.uid, relationEntity.unique) == relationEntity) {
                    return@doOnNext
                }
                repository.save(relationEntity)
            }
            .subscribe(DefaultSubscriber("Request relation error.${repository.uid} <=> $id"))

        addSubscription(reqId, subscription)
        return true
    }

    private fun loadRelation(id: Int): Observable<String> {
        val param = RelationParam()
        param.id = id
        return HttpWorkerWrapper.get(param, HttpResult(RelationResponse::class.java), null, 0)
            .map {
                // An unsuccessful response or missing result maps to an empty string instead of an
                // error, so the zip still goes ahead.
                if (it.success && it.resultEntity != null) {
                    it.resultEntity.relation
                } else {
                    ""
                }
            }
    }

    private fun loadGreet(id: Int): Observable<Int> {
        // A stored greet of 1 is final, so no request is needed
        val entity = repository.get(repository.uid, "${repository.uid}:$id")
        if (entity != null && entity.greet == 1) {
            return Observable.just(1)
        }

        val param = GreetParam()
        param.peer_uid = id
        return HttpWorkerWrapper.get(param, HttpResult(GreetResponse::class.java), null, 0)
            .map {
                if (it.success && it.resultEntity != null) {
                    it.resultEntity.data.has_greet
                } else {
                    0
                }
            }
    }

    override fun observer(uid: Int, args: Bundle): Observable<UserRelationEntity> {
        if (uid <= 0 || uid != UserManager.ins().uid) {
            return Observable.error(Throwable("observer uid error.${UserManager.ins().uid} <=> $uid"))
        }
        val other = args.getInt("other", 0)
        if (other <= 0) {
            return Observable.error(Throwable("observer other must not <= 0.$other"))
        }

        return repository
            .observer()
            .filter { it.uid == uid && it.targetId == other }
            .doOnSubscribe { resume(other) }
            .doOnError { suspend(other) }
            .doOnUnsubscribe { suspend(other) }
    }
}
