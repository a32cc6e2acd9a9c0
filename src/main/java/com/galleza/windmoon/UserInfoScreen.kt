/*
 * Declares a contract for anything that exposes a UserInfoViewModel.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.viewmodel.UserInfoViewModel

interface UserInfoScreen {
    interface UserInfoViewModelProvider {
        val userInfoViewModel: UserInfoViewModel
    }
}
