package com.galleza.windmoon

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.galleza.soulmatch.repository.entity.UserModelEntity
import com.galleza.soulmatch.repository.user.UserModelWrapper
import com.quavatro.ingkee.common.plugin.model.UserModel

/* Helpers under the names the voice card page calls them by. */

object NotchScreen {
    fun getStatusBarHeight(context: Context): Int = StatusBarUtils.getStatusBarHeight(context)

    /** Sends a call of [service] for as long as [owner] lives. */
    fun <S, R> request(owner: LifecycleOwner, service: Class<S>, call: suspend S.() -> R,
                       onSuccess: (R) -> Unit = {}, onFailure: (R) -> Unit = {}) =
        owner.requestApi(service, call, onSuccess, onFailure)

    fun formatNick(nick: String?): String = nick.trimSpecialChars()
}

/** The per-user holders, by uid. */
object NotifyManager {
    fun get(uid: Int): UserRepository = UserRepository.getInstance(uid)
}

/** The user's voice cards as the store keeps them. */
fun UserRepository.cards(): UserCardRepository = repository.getCardRepo()

fun UserCardRepository.localCache(): UserCardRepository = this

fun UserCardRepository.removeCard(uid: Int, cardId: String) = remove(uid, cardId)

object UserInfoHelper {
    fun observeUser(user: UserRepository, owner: LifecycleOwner, observer: Observer<UserModelWrapper?>) =
        user.observeUser(owner, Observer { observer.onChanged(it) })
}

object UserConvert {
    fun toUserModel(user: UserModelEntity): UserModel = user.toModel()
}

/** The voice card list requests (VoiceCardRepository.kt). */
typealias VoiceCardApi = otherDeskModel
