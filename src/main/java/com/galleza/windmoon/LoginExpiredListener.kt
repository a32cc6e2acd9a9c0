package com.galleza.windmoon

import com.galleza.soulmatch.login.LoginSessionExpireActivity

internal object LoginExpiredListener : NetworkResultHooks.ResultListener2 {
    override fun onResult(rsp: ApiResponse) {
        MethodTrace.enter(8419)
        // Only unparsed responses from a logged-in user are checked, so a logged-out user never
        // sees the expiry screen.
        if (!rsp.parsed && UserManager.ins().isLoggedIn) {
            // 604: the login session has expired
            if (rsp.resultCode == 604) {
                LoginSessionExpireActivity.Builder(GlobalContext.getContext()).start()
            }
        }
        MethodTrace.exit(8419)
    }
}
