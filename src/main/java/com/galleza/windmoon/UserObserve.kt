package com.galleza.windmoon

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.galleza.soulmatch.repository.entity.UserModelEntity
import com.galleza.soulmatch.repository.user.UserModelWrapper

/**
 * Observes the user of [repository] while [owner] lives; a stored user that [areTheSame] finds
 * unchanged does not reach [observer].
 */
fun startObserve(
    repository: UserRepository,
    owner: LifecycleOwner,
    observer: DataObserver<UserModelWrapper?>,
    areTheSame: (UserModelEntity, UserModelEntity) -> Boolean
) {
    repository.observeUser(owner, Observer { observer.onChanged(it) }, areTheSame)
}
