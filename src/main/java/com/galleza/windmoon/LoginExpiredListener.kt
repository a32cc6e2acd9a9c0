package com.galleza.windmoon

import com.galleza.soulmatch.login.LoginSessionExpireActivity

internal object LoginExpiredListener : NetworkResultHooks.ResultListener2 {
    override fun onResult(rsp: BaseResponse<*>) {
        MethodTrace.enter(8419)
        // Only failed replies to a logged-in user are checked, so a logged-out user never
        // sees the expiry screen.
        if (!rsp.isSuccess && UserManager.ins().isLoggedIn) {
            // 604: the login session has expired
            if (rsp.error == 604) {
                LoginSessionExpireActivity.Builder(GlobalContext.getContext()).start()
            }
        }
        MethodTrace.exit(8419)
    }
}
