/*
 * Exposes refresh and loadMore as lambdas that ask a UserFriendGlue to load friends of the given
 * type. The glue is bound to the current user's uid and the lifecycle owner. Results come back
 * through the observer registered in init and are posted to result.
 */
package com.galleza.soulmatch.model

import com.galleza.soulmatch.base.BaseViewModel
import com.galleza.soulmatch.repository.user.UserFriendWrapper
import com.galleza.windmoon.DataObserver
import androidx.lifecycle.LifecycleOwner as LifeOwner
import com.galleza.windmoon.ObservableValue
import com.galleza.windmoon.UserFriendGlue
import com.galleza.windmoon.UserInfoManager

class FriendListViewModel(
    lifeOwner: LifeOwner,
    type: Int
) : BaseViewModel() {

    private val glue = UserFriendGlue(UserInfoManager.getInstance().uid, lifeOwner)

    /**
     * Passes true to mark a refresh, while loadMore leaves that argument at the glue's default.
     */
    val refresh: () -> Unit = {
        glue.loadFriends(type, true)
    }

    val loadMore: () -> Unit = {
        glue.loadFriends(type)
    }

    val result = ObservableValue<UserFriendWrapper?>()

    init {
        // 列表结果通过glue回调至此
        glue.observeFriends(type, object : DataObserver<Any?> {
            override fun onChanged(model: Any?) {
                // The observer receives Any?, so this cast throws on anything other than a
                // UserFriendWrapper or null.
                handleWrapper(model as UserFriendWrapper?)
            }

            private fun handleWrapper(wrapper: UserFriendWrapper?) {
                result.postValue(wrapper)
            }
        })
    }
}
