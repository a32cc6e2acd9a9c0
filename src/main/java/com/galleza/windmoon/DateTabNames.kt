package com.galleza.windmoon

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.galleza.soulmatch.repository.entity.UserModelEntity

/** Calls [block] with this holder's user each time it is stored, while [owner] is started. */
fun UserRepository.observeCurrentUser(owner: LifecycleOwner, block: (UserModelEntity) -> Unit) {
    getUserModelLiveData().observe(owner, Observer { user -> if (user != null) block(user) })
}

/** The hide config (prices and notices hidden) is on. */
fun AppStatus.isReady(): Boolean = HideConfigTask.isReady()
