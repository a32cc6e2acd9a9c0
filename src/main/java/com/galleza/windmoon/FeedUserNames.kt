package com.galleza.windmoon

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.galleza.soulmatch.repository.entity.UserModelEntity
import com.galleza.soulmatch.repository.user.UserOnlineWrapper
import com.quavatro.ingkee.common.plugin.model.UserModel

/* The per-user holder as the voice card feed reaches it. */

object VoiceCardGetNearUserInfoHandler {
    fun obtain(uid: Int): UserRepository = UserRepository.getInstance(uid)
}

/** Hands [block] each stored online state of this user while [owner] is started. */
fun UserRepository.getOnlineLiveData(owner: LifecycleOwner, block: (UserOnlineWrapper?) -> Unit): LiveData<UserOnlineWrapper> =
    observeOnline(owner, Observer { block(it) })

/** The user as the store keeps it. */
fun UserModel.toModel(): UserModelEntity = toEntity()

/** A count as the lists show it (e.g. 1.2w). */
fun Int.formatCount(): String = ViewHolderHelpers.formatCount(this)
