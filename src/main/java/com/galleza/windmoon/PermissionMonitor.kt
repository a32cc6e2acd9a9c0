package com.galleza.windmoon

import android.app.Application

/**
 * The launcher's hand-off to the components once the user consented and the start permissions are
 * held: the app-ready batch (then the startup batch), and the permission batch on a grant.
 */
object PermissionMonitor {
    @JvmStatic
    fun initialize(application: Application) {
        ComponentCenter.onAppReady(application)
        ComponentCenter.onAppStartUp()
    }

    @JvmStatic
    fun onPermissionGranted() = ComponentCenter.onPermissionGranted()
}

/** The app-ready and start-up phases, as the host check starts them once the hosts are known. */
typealias ServiceInitializer = PermissionMonitor
