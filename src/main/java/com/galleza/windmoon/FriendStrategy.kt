/*
 * Loads the current user's friend lists page by page and pushes them into a shared store that
 * subscribers filter. observer() accepts only the current user's uid and a type of 0, 1 or 2. It
 * merges the caller's bundle into a per-key bundle, and subscribing triggers execute(), which
 * sends the mutual, following or follower list request using the saved start and count. A
 * successful response becomes entities stamped with uid and type, moves the bundle's start cursor
 * forward and goes to repository.syncFriends; an unsuccessful one goes to repository.onError. Both
 * an error and unsubscribing call suspend(uid).
 */
package com.galleza.windmoon

import android.os.Bundle
import com.galleza.soulmatch.repository.entity.UserFriendEntity
import com.galleza.soulmatch.repository.user.strategy.FollowerParam
import com.galleza.soulmatch.repository.user.strategy.FollowingParam
import com.galleza.soulmatch.repository.user.strategy.FriendResponse
import com.galleza.soulmatch.repository.user.strategy.MutualParam
import com.quavatro.ingkee.network.http.DefaultSubscriber
import rx.Observable
import rx.functions.Func1
import rx.schedulers.Schedulers

class FriendStrategy(
    private val repository: FriendStoreImpl
) : LoaderBase<UserFriendEntity>() {
    companion object {
        init {
            MethodTrace.enter(22102)
            MethodTrace.exit(22102)
        }
    }

    init {
        MethodTrace.enter(22101)
        MethodTrace.exit(22101)
    }

    /**
     * Keeps only entities whose uid equals the one given at construction, which drops other users'
     * entries from the shared store stream.
     */
    private class UidFilter(private val uid: Int) : Func1<UserFriendEntity, Boolean> {
        override fun call(t: UserFriendEntity): Boolean {
            MethodTrace.enter(23000)
            val result = t.uid == uid
            MethodTrace.exit(23000)
            return result
        }
    }

    /**
     * Returns true if the key already has a subscription or a request was started now. Returns
     * false when no bundle is stored under key or its type is outside 0..2, so observer() must
     * store the bundle before this runs.
     */
    override fun execute(uid: Int, key: Int): Boolean {
        MethodTrace.enter(22094)
        // When isSubscribed reports the key, nothing is sent and the caller still gets true.
        if(isSubscribed(key)) {
            MethodTrace.exit(22094)
            return true
        }
        var result = false
        getBundles()[key]?.let {
            val type = it.getInt("type", 0)
            if(type == 0 || type == 1 || type == 2){
                val start = it.getInt("start", 0)
                // With no saved values, the first page starts at 0 and asks for 50 entries.
                val count = it.getInt("count", 50)
                when(type){
                    0 -> {
                        MutualParam().also { p ->
                            p.setId(uid)
                            p.setStart(start)
                            p.setCount(count)
                        }.let { p ->
                            RequestSender.sendListRequest(p, ResponseWrapper(FriendResponse::class.java), null, 0)
                        }
                    }
                    1 -> {
                        FollowingParam().also { p ->
                            p.setId(uid)
                            p.setStart(start)
                            p.setCount(count)
                        }.let { p ->
                            RequestSender.sendListRequest(p, ResponseWrapper(FriendResponse::class.java), null, 0)
                        }
                    }
                    2 -> {
                        FollowerParam().also { p ->
                            p.setId(uid)
                            p.setStart(start)
                            p.setCount(count)
                        }.let { p ->
                            RequestSender.sendListRequest(p, ResponseWrapper(FriendResponse::class.java), null, 0)
                        }
                    }
                    else -> Observable.empty()
                }.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).doOnNext { resp ->
                    MethodTrace.enter(21910)
                    // A response that is not successful, or has null data, falls through to
                    // onError below.
                    if(resp.success && resp.data != null){
                        val list = mutableListOf<UserFriendEntity>().apply {
                            resp.data!!.users?.forEach {
                                it.toUserFriendEntity().apply {
                                    // Stamps each entity with the requesting uid and list type so
                                    // the filters in observer() can match it.
                                    this.uid = uid
                                    this.type = type
                                }.let { entity ->
                                    add(entity)
                                }
                            }
                        }
                        // An empty later page leaves the cursor and the store untouched, while an
                        // empty first page still reaches syncFriends with an empty list.
                        if(start > 0 && list.isEmpty()){
                            MethodTrace.exit(21910)
                            return@doOnNext
                        }
                        val count = list.size
                        // Clamps the saved cursor to total: for example, start 40, 20 entries and
                        // total 50 save 50 instead of 60.
                        if(start + count > resp.data!!.total){
                            it.putInt("start", resp.data!!.total)
                        }else {
                            it.putInt("start", start + count)
                        }
                        // start <= 0 marks the first page, and entries that repeat a targetId are
                        // dropped, keeping the first one.
                        repository.syncFriends(uid, FriendListResult(uid, type, resp.data!!.total, start <= 0, list.distinctBy { entity -> entity.targetId }))
                        MethodTrace.exit(21910)
                        return@doOnNext
                    }
                    // Passes the server message, or a fixed fallback text when none is given.
                    repository.onError(type, 66306, resp.errorMsg ?: "网络不稳定，请重试")
                    MethodTrace.exit(21910)
                }.subscribe(DefaultSubscriber(
                    "execute friend strategy error.${uid}, $type, $start"))
                    .let {  subscription ->
                        addSubscription(key, subscription)
                        // result becomes true only after subscribe has returned and its
                        // subscription is stored under key.
                        result = true
                    }
            }
        }
        MethodTrace.exit(22094)
        return result
    }

    /**
     * For a uid other than the current user's, or a type outside 0..2, this returns an error
     * observable and sends no request.
     */
    override fun observer(uid: Int, bundle: Bundle): Observable<UserFriendEntity> {
        MethodTrace.enter(22097)
        return if(uid > 0 && uid == UserManager.ins().uid){
            val type = bundle.getInt("type", 0)
            if(type == 0 || type == 1 || type == 2){
                // For example, uid 5 and type 2 give (5 shl 8) or 2 = 1282.
                val key = encodeKey(uid, type)
                // putAll merges into any bundle already saved for the key, so a start cursor left
                // by earlier pages stays unless the caller's bundle sets start.
                getBundles().getOrPut(key) { Bundle() }.let {
                    it.putAll(bundle)
                }
                // Every subscription calls execute, and a later subscriber for the same key only
                // gets a new request if isSubscribed no longer reports the key.
                repository.observer().filter(UidFilter(uid)).filter { entity -> entity.type == type }.doOnSubscribe {
                    MethodTrace.enter(22021)
                    execute(uid, key)
                    MethodTrace.exit(22021)
                }.doOnError {
                    MethodTrace.enter(21993)
                    // Both error and unsubscribe pass only the uid to suspend, not the per-type
                    // key.
                    suspend(uid)
                    MethodTrace.exit(21993)
                }.doOnUnsubscribe {
                    MethodTrace.enter(22033)
                    suspend(uid)
                    MethodTrace.exit(22033)
                }
            }else{
                Observable.error(Throwable("observer type must be set.$type"))
            }
        }else{
            Observable.error(Throwable("observer uid error.${UserManager.ins().uid} <=> $uid"))
        }.also {
            MethodTrace.exit(22097)
        }
    }

    // Packs the uid and the list type into one bundle key
    fun encodeKey(uid: Int, type: Int) = (uid shl 8) or type
}
