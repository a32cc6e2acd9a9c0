/*
 * Adds observation helpers to UserRepository. Most of them pass an owner and an observer to the
 * matching observe call and return its LiveData, so the data and how long it flows come from the
 * repository. userOnce and timeline build on these: userOnce hands the observer one user and then
 * stops listening, while timeline narrows the timelines stream to a single post held in a LiveData
 * of its own. The observer type is createRadioButton, whose handleMessage receives a nullable
 * value.
 */
package com.galleza.windmoon

import androidx.lifecycle.LiveData

import com.galleza.soulmatch.repository.entity.UserModelEntity
import com.galleza.soulmatch.repository.entity.UserTimelineEntity
import com.galleza.soulmatch.repository.user.UserAlbumWrapper
import com.galleza.soulmatch.repository.user.UserCardWrapper
import com.galleza.soulmatch.repository.user.UserCavalierWrapper
import com.galleza.soulmatch.repository.user.UserFriendWrapper
import com.galleza.soulmatch.repository.user.UserIntimacyWrapper
import com.galleza.soulmatch.repository.user.UserLevelWrapper
import com.galleza.soulmatch.repository.user.UserModelWrapper
import com.galleza.soulmatch.repository.user.UserOnlineWrapper
import com.galleza.soulmatch.repository.user.UserRelationWrapper
import com.galleza.soulmatch.repository.user.UserShowExtraWrapper
import com.galleza.soulmatch.repository.user.UserSocialWrapper
import com.galleza.soulmatch.repository.user.UserTimelineWrapper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LifecycleOwner

/**
 * Forwards to observeUser; userOnce uses it when no user model is cached yet.
 */
fun UserRepository.user(
    owner: LifecycleOwner,
    observer: createRadioButton<UserModelWrapper>
): LiveData<UserModelWrapper> {
    MethodTrace.traceEnter(22235)
    val liveData = observeUser(owner, observer)
    MethodTrace.traceExit(22235)
    return liveData
}

fun UserRepository.userOnce(
    owner: LifecycleOwner,
    observer: createRadioButton<UserModelWrapper>
): LiveData<UserModelWrapper> {
    MethodTrace.traceEnter(22241)
    // When a user model is cached, the observer is called directly rather than through LiveData.
    // It therefore runs at once, whatever state the owner is in. The returned MutableLiveData is
    // created here and never updated again.
    if (getUserModel() != null) {
        val result = MutableLiveData<UserModelWrapper>()
        result.value = UserModelWrapper(0, "", getUserModel()!!)
        observer.handleMessage(result.value)
        MethodTrace.traceExit(22241)
        return result
    }
    // Delivers the first non-null value, then detaches from the source
    var liveDataRef: LiveData<UserModelWrapper>? = null
    // observerRef is a var that is assigned after the object is built, so that the anonymous
    // observer can pass itself to removeObserver. liveDataRef is set only after user returns.
    var observerRef: createRadioButton<UserModelWrapper>? = null
    observerRef = object : createRadioButton<UserModelWrapper> {
        override fun handleMessage(wrapper: UserModelWrapper?) {
            MethodTrace.traceEnter(22211)
            // Null wrappers are skipped without detaching, so listening goes on until a real value
            // arrives and the caller's observer never sees null.
            if (wrapper != null) {
                // After the first non-null wrapper is forwarded, the observer detaches. If the
                // source is an ObservableLiveData, its subscriptions are cleared. If it is not,
                // the safe cast yields null and the elvis branch removes only this observer.
                observer.handleMessage(wrapper)
                (liveDataRef as? ObservableLiveData<*>)?.clearSubscriptions() ?: observerRef?.let {
                    liveDataRef?.removeObserver(it)
                }
                MethodTrace.traceExit(22211)
                return
            }
            MethodTrace.traceExit(22211)
        }
    }
    // Subscribes through user with the self-removing observer instead of the caller's own.
    val result = user(owner, observerRef)
    liveDataRef = result
    MethodTrace.traceExit(22241)
    return result
}

/**
 * Like user, but passes the two-entity predicate on to observeUser, which decides how it is
 * applied.
 */
fun UserRepository.userPredicate(
    owner: LifecycleOwner,
    observer: createRadioButton<UserModelWrapper>,
    predicate: (UserModelEntity, UserModelEntity) -> Boolean
): LiveData<UserModelWrapper> {
    MethodTrace.traceEnter(22242)
    val result = observeUser(owner, observer, predicate)
    MethodTrace.traceExit(22242)
    return result
}

fun UserRepository.online(
    owner: LifecycleOwner,
    observer: createRadioButton<UserOnlineWrapper>
): LiveData<UserOnlineWrapper> {
    MethodTrace.traceEnter(22243)
    val result = observeOnline(owner, observer)
    MethodTrace.traceExit(22243)
    return result
}

fun UserRepository.cards(
    owner: LifecycleOwner,
    observer: createRadioButton<UserCardWrapper>
): LiveData<UserCardWrapper> {
    MethodTrace.traceEnter(22245)
    val result = observeCards(owner, observer)
    MethodTrace.traceExit(22245)
    return result
}

fun UserRepository.album(
    owner: LifecycleOwner,
    observer: createRadioButton<UserAlbumWrapper>
): LiveData<UserAlbumWrapper> {
    MethodTrace.traceEnter(22246)
    val result = observeAlbum(owner, observer)
    MethodTrace.traceExit(22246)
    return result
}

fun UserRepository.level(
    owner: LifecycleOwner,
    observer: createRadioButton<UserLevelWrapper>
): LiveData<UserLevelWrapper> {
    MethodTrace.traceEnter(22248)
    val result = observeLevel(owner, observer)
    MethodTrace.traceExit(22248)
    return result
}

fun UserRepository.social(
    owner: LifecycleOwner,
    observer: createRadioButton<UserSocialWrapper>
): LiveData<UserSocialWrapper> {
    MethodTrace.traceEnter(22252)
    val result = observeSocial(owner, observer)
    MethodTrace.traceExit(22252)
    return result
}

fun UserRepository.relations(
    type: Int,
    owner: LifecycleOwner,
    observer: createRadioButton<UserRelationWrapper>
): LiveData<UserRelationWrapper> {
    MethodTrace.traceEnter(22254)
    val result = observeRelation(type, owner, observer)
    MethodTrace.traceExit(22254)
    return result
}

fun UserRepository.intimacy(
    toUid: Int,
    owner: LifecycleOwner,
    observer: createRadioButton<UserIntimacyWrapper>
): LiveData<UserIntimacyWrapper> {
    MethodTrace.traceEnter(22257)
    val result = observeIntimacy(toUid, owner, observer)
    MethodTrace.traceExit(22257)
    return result
}

/**
 * page goes straight to observeFriends; this helper keeps no paging state of its own.
 */
fun UserRepository.friends(
    page: Int,
    owner: LifecycleOwner,
    observer: createRadioButton<UserFriendWrapper>
): LiveData<UserFriendWrapper> {
    MethodTrace.traceEnter(22259)
    val result = observeFriends(page, owner, observer)
    MethodTrace.traceExit(22259)
    return result
}

fun UserRepository.timelines(
    owner: LifecycleOwner,
    observer: createRadioButton<UserTimelineWrapper>
): LiveData<UserTimelineWrapper> {
    MethodTrace.traceEnter(22261)
    val result = observeTimelines(owner, observer)
    MethodTrace.traceExit(22261)
    return result
}

fun UserRepository.timeline(
    owner: LifecycleOwner,
    postId: String,
    observer: createRadioButton<UserTimelineEntity>
): LiveData<UserTimelineEntity> {
    MethodTrace.traceEnter(22263)
    // This LiveData belongs to this call. The timelines subscription below feeds it, and it emits
    // only when the chosen post changes.
    val result = MutableLiveData<UserTimelineEntity>()
    timelines(owner, object : createRadioButton<UserTimelineWrapper> {
        override fun handleMessage(wrapper: UserTimelineWrapper?) {
            MethodTrace.traceEnter(22218)
            if (wrapper != null) {
                // find returns the first timeline whose postId matches, or null if none does. For
                // example, if result holds post a and a new list lacks it, value becomes null,
                // which differs from a, so null is posted.
                val value = wrapper.timelines.find {
                    it.postId == postId
                }
                // A value is posted only when the match differs by equals from what result holds,
                // or when the wrapper flags an error. Unchanged lists therefore cause no repeat
                // delivery. postValue is applied later on the main thread, so result.value read
                // here may not yet show a post that is still pending.
                if (wrapper.isError || result.value != value) {
                    result.postValue(value)
                }
                MethodTrace.traceExit(22218)
                return
            }
            MethodTrace.traceExit(22218)
        }
    })
    // The caller's observer is attached to the filtered LiveData under the same owner, so it
    // receives single UserTimelineEntity values, or null, and never whole wrappers.
    result.observe(owner, observer)
    MethodTrace.traceExit(22263)
    return result
}

fun UserRepository.cavaliers(
    owner: LifecycleOwner,
    observer: createRadioButton<UserCavalierWrapper>
): LiveData<UserCavalierWrapper> {
    MethodTrace.traceEnter(22266)
    val result = observeCavaliers(owner, observer)
    MethodTrace.traceExit(22266)
    return result
}

fun UserRepository.showExtra(
    toUid: Int,
    owner: LifecycleOwner,
    observer: createRadioButton<UserShowExtraWrapper>
): LiveData<UserShowExtraWrapper> {
    MethodTrace.traceEnter(22268)
    val retValue = observeShowExtra(toUid, owner, observer)
    MethodTrace.traceExit(22268)
    return retValue
}
