package com.galleza.windmoon

import android.content.Context
import android.content.Intent

class AtomChangeTask : ContextTask() {
    override fun isAsync(): Boolean = true

    override fun create(context: Context) = MethodTracer.begin(104348).run {
        sendAtomChangeBroadcast(context)
        MethodTracer.end(104348)
    }

    fun sendAtomChangeBroadcast(context: Context) = MethodTracer.begin(104347).run {
        // Service setup runs before the broadcast goes out.
        ApiClient.instance.initServiceSync()
        // Sent through GlobalContext, not the context passed to create.
        GlobalContext.getContext().sendBroadcast(Intent().apply { action = "com.galleza.soulmatch.atom.change" })
        MethodTracer.end(104347)
    }
}

/** AtomComponent's task once permissions are granted: device ids may now be read, so the atom changed. */
typealias AtomPermissionGrantedTask = AtomChangeTask
