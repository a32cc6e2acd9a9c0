package com.galleza.windmoon

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.galleza.soulmatch.repository.user.UserModelWrapper

/** The per-user holders, under the name the discover pages reach them by. */
object UserStore {
    /** The current user's holder. */
    val repository: UserRepository
        get() = UserRepository.getCurrent()

    fun repository(): UserRepository = UserRepository.getCurrent()

    fun userOf(uid: Int): UserRepository = UserRepository.getInstance(uid)
}

/** The hide config (prices and notices hidden), as the pages ask whether it is on. */
object AppState {
    val instance: HideConfigTask
        get() = HideConfigTask
}

object LiveDataHelper {
    /** Hands [observer] each stored version of [user]'s profile while [owner] is started. */
    fun observe(user: UserRepository, owner: LifecycleOwner, observer: Observer<UserModelWrapper>) =
        user.observeUser(owner, observer)

    fun <T> observe(data: LiveData<T>, owner: LifecycleOwner, observer: ValueObserver<T>) =
        data.observe(owner, Observer { observer.onChanged(it) })
}

/** Whether the app runs with the hide config on (prices, banners and notices hidden). */
object AppMode {
    fun isRestricted(): Boolean = HideConfigTask.isReady()
}

/** The liked list's adapter, as the liked list page makes it. */
fun ItemAdapter() = LikeListAdapter()
