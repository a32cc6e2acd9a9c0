/*
 * Binds a user's friend data to a lifecycle owner: the repository for the uid is created lazily on
 * first use, observe forwards with the owner, and load triggers a refresh.
 */
package com.galleza.windmoon

import androidx.lifecycle.LifecycleOwner
import com.galleza.soulmatch.repository.user.UserFriendWrapper
import androidx.lifecycle.Observer

class UserFriendHelper(uid: Int, private val owner: LifecycleOwner) {

    private val loader: UserRepository by lazy { UserRepository.create(uid) }

    fun observe(key: Int, observer: Observer<UserFriendWrapper>) {
        loader.observeFriends(key, owner, observer)
    }

    fun load(key: Int, force: Boolean = false) {
        loader.refreshSocialType(key, force)
    }
}
