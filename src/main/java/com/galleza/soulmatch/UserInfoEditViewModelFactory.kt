/*
 * Builds the view model for UserInfoEditActivity: create ignores modelClass and returns a new
 * UserInfoEditViewModel through an unchecked cast to T, so it only suits requests for that class.
 */
package com.galleza.soulmatch

import com.galleza.soulmatch.viewmodel.UserInfoEditViewModel
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ViewModel
import com.galleza.windmoon.ViewModelProvider

class UserInfoEditViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        MethodTrace.enter(5150)
        val t = UserInfoEditViewModel() as T
        MethodTrace.exit(5150)
        return t
    }
}
