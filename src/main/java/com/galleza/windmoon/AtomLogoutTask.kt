/*
 * On logout, runs off the main thread: it logs, calls reportIfChanged on the setDuration
 * singleton, then broadcasts a change action.
 */
package com.galleza.windmoon

import android.content.Context
import android.content.Intent

class AtomLogoutTask: ContextTask() {
    override fun isAsync() = true

    override fun create(context: Context) {
        MethodTrace.enter(90559)
        AppLog.i("AtomComponent.onLogout()")
        setDuration.getInstance().reportIfChanged()
        // The intent carries only the action, with no extras.
        val intent = Intent()
        intent.action = "com.galleza.soulmatch.atom.change"
        AppContextHolder.getContext().sendBroadcast(intent)
        MethodTrace.exit(90559)
    }
}
