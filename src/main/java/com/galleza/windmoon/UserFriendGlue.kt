package com.galleza.windmoon

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.galleza.soulmatch.repository.user.UserFriendWrapper

/**
 * The friend lists of [uid] as one screen ([owner]) shows them: one list type at a time, loaded
 * from its first page or page by page, through the user's [UserRepository].
 */
class UserFriendGlue(uid: Int, private val owner: LifecycleOwner) {
    private val repository = UserRepository.getInstance(uid)

    /** Loads the next page of the [type] list, or its first page again when [reset]. */
    fun loadFriends(type: Int, reset: Boolean = false) = repository.refreshSocialType(type, reset)

    /** [observer] gets the [type] list (a [UserFriendWrapper]) now and on each change while the owner lives. */
    fun observeFriends(type: Int, observer: DataObserver<Any?>) {
        repository.observeFriends(type, owner, Observer<UserFriendWrapper> { observer.onChanged(it) })
    }
}
