package com.galleza.windmoon

import com.galleza.soulmatch.viewmodel.UserInfoViewModel

interface CameraX {
    /**
     * Implementers must supply a UserInfoViewModel. It is the only member declared.
     */
    interface InternalInitState {
        val userInfoViewModel: UserInfoViewModel
    }
}
