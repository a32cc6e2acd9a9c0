/*
 * Startup task that is declared asynchronous and depends on PrerequisiteStartup; create hands off
 * to init, which refreshes ComponentManager and never uses the context.
 */
package com.galleza.windmoon

import android.content.Context

class ComponentManagerStartup : BaseStartupTask<Unit>() {

    override fun create(context: Context) {
        init(context)
    }

    override fun getDependencies(): MutableList<Class<out StartupTask<*>>> =
        mutableListOf(
            PrerequisiteStartup::class.java
        )

    fun init(context: Context) {
        ComponentManager.refresh()
    }

    override fun isAsync(): Boolean {
        return true
    }
}
