package com.galleza.windmoon

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.galleza.soulmatch.repository.user.UserModelWrapper

/** Live data of one stored user, wrapped as the user observers take it. */
object UserLiveDataFactory {
    fun create(uid: Int): LiveData<UserModelWrapper> =
        Transformations.map(UserRepository.getInstance(uid).getUserModelLiveData()) { UserModelWrapper(user = it) }
}

val UserRepository.Companion.userLiveDataFactory: UserLiveDataFactory
    get() = UserLiveDataFactory
