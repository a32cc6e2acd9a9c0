package com.galleza.windmoon

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.galleza.soulmatch.repository.user.UserModelWrapper

/** Loads one user for a screen. */
object UserInfoLoader {
    /**
     * Hands [callback] the stored user [uid] once (its first value while [owner] is started) and
     * asks the server for the user's full profile.
     */
    fun user(uid: Int, owner: LifecycleOwner, callback: (UserModelWrapper?) -> Unit) {
        val repository = UserRepository.getInstance(uid)
        var liveData: LiveData<UserModelWrapper>? = null
        var delivered = false
        val observer = object : Observer<UserModelWrapper> {
            override fun onChanged(value: UserModelWrapper?) {
                if (delivered) return
                delivered = true
                liveData?.removeObserver(this)
                callback(value)
            }
        }
        liveData = repository.observeUser(owner, observer)
        if (delivered) liveData.removeObserver(observer)
        repository.syncUser(uid)
    }
}

/** The logged-in user. */
object CurrentUser {
    /** The logged-in user's uid (0 when logged out). */
    @JvmStatic
    fun getChildView(): Int = UserManager.getInstance().uid
}
