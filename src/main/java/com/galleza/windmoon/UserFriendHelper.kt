package com.galleza.windmoon

import com.galleza.soulmatch.repository.user.UserFriendWrapper

class UserFriendHelper(uid: Int, private val owner: OwnerScope) {

    /**
     * Created on the first observe or load, not when the helper is built.
     */
    private val loader: UserFriendLoader by lazy { UserFriendLoader.create(uid) }

    fun observe(key: Int, observer: ResultObserver<UserFriendWrapper>) {
        LoaderObservers.observe(loader, key, owner, observer)
    }

    fun load(key: Int, force: Boolean = false) {
        loader.load(key, force)
    }
}
