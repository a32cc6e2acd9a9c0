/*
 * Context callback that runs the gift startup task only for a logged-in session.
 */
package com.galleza.windmoon

import android.content.Context

object AppStartupUserCheck : (Context) -> Unit {
    override fun invoke(context: Context) {
        val session = UserSession.getInstance()
        if (session.isLoggedIn) {
            GiftResourceManager.runStartupTask()
        }
    }
}
