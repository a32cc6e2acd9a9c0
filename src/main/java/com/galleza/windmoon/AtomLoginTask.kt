/*
 * When this task runs, it writes a log line and calls setDuration's reportIfChanged. It then
 * broadcasts the change action from the app context and reports itself as async.
 */
package com.galleza.windmoon

import android.content.Context
import android.content.Intent

class AtomLoginTask : BaseComponentTask<Unit>() {

    override fun onRun(context: Context) {
        writeLog("AtomComponent.onLogin()")
        setDuration.getInstance().reportIfChanged()
        val intent = Intent()
        intent.action = "com.galleza.soulmatch.atom.change"
        appContext().sendBroadcast(intent)
    }

    override fun isAsync() = true
}
