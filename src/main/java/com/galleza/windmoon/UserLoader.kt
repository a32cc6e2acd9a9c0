package com.galleza.windmoon

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.galleza.soulmatch.repository.user.UserModelWrapper

/**
 * Loads a user for a screen: the observer gets the user's wrapper, now and on each change, while
 * the owner lives.
 */
object UserLoader {

    fun loadUserWrapper(repository: UserRepository, owner: LifecycleOwner, observer: Observer<UserModelWrapper?>): LiveData<UserModelWrapper> =
        repository.observeUser(owner, Observer { observer.onChanged(it) })
}
