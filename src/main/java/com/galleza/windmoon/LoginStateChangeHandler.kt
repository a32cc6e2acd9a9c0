/*
 * On a login state change, logs the current user's uid and asks LinkManager to recheck the call
 * status.
 */
package com.galleza.windmoon

import android.content.Context

object LoginStateChangeHandler : (Context) -> Unit {
    override fun invoke(context: Context) {
        (UserManager.getInstance()).let{ user ->
            "登录状态切换:${user.uid}".formatLogMessage().info()
            LinkManager.checkCallStatus()
        }
    }
}
