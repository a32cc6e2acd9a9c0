/*
 * Runs as an asynchronous startup task that logs the login state and, only when device info was
 * not already gathered, collects it and initializes reporting. It then sends the report, reports
 * changes for logged-in users, and broadcasts a change action.
 */
package com.galleza.windmoon

import android.app.Application
import android.content.Context
import android.content.Intent

class AppReadyTask(private val hadInitDeviceInfo: Boolean) : StartupTask<Any>() {
    override fun isAsync(): Boolean = true

    override fun create(context: Context): Any {
        onAppReady(context)
        return Unit
    }

    fun onAppReady(context: Context) {
        UserManager.getInstance().apply {
            LogUtil.log("AtomComponent.onAppReady():${isLoggedIn()}")
        }
        if ( !hadInitDeviceInfo ) {
            playTransition.collectDeviceInfo()
            // The cast requires the context passed to create to be the Application; any other
            // Context throws here.
            ReportManager.getInstance().init(context as Application)
        }
        ReportManager.getInstance().sendReport()
        if (UserManager.getInstance().isLoggedIn()) {
            ReportManager.getInstance().reportIfChanged()
        }
        //发送广播
        val intent = Intent().apply {
            action = "com.galleza.soulmatch.atom.change"
        }
        AppContext.getContext().sendBroadcast(intent)
    }
}

/** AtomComponent's app-ready task. */
typealias AtomReadyTask = AppReadyTask

/** The atom report (device and common params) under the name the ready task uses. */
typealias ReportManager = setDuration
