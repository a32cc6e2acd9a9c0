/*
 * Base class for per-component app hooks that implements ComponentCallbacks2 with empty handlers
 * and offers one nullable task factory per app moment: create, attach, start-up, login, logout,
 * ready and permission granted. Every task factory returns null unless a subclass overrides it, so
 * subclasses override only the moments they use.
 */
package com.galleza.windmoon

import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration

abstract class AppCallbacks : ComponentCallbacks2 {
    /**
     * By default the hooks run only where isMainProcess() is true; override this to set them up in
     * other processes as well.
     */
    open fun shouldInitialOnThisProcess(): Boolean {
        return isMainProcess()
    }

    override fun onTrimMemory(level: Int) {}
    override fun onConfigurationChanged(newConfig: Configuration) {}
    override fun onLowMemory() {}
    open fun onTerminate() {}

    /** The application context the components run in. */
    fun getContext(): Context = GlobalContext.getContext()

    open fun onAppCreateTask(): AppTask<*>? {
        return null
    }

    open fun onAppAttachTask(): AppTask<*>? {
        return null
    }

    open fun onAppStartUpTask(): AppTask<*>? {
        return null
    }

    open fun onLoginTask(): AppTask<*>? {
        return null
    }

    open fun onLogoutTask(): AppTask<*>? {
        return null
    }
    
    open fun onAppReadyTask(): AppTask<*>? {
        return null
    }

    open fun onAppPermissionGrantedTask(): AppTask<*>? {
        return null
    }
}
