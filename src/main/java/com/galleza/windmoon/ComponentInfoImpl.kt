/*
 * Returns the settings passed to ComponentInfo.create through the component overrides and builds
 * its value by running the stored function.
 */
package com.galleza.windmoon

import android.content.Context

class ComponentInfoImpl<T> internal constructor(
    private val dependencies: List<Class<out IComponent<*>>>?,
    private val async: Boolean,
    private val function: (Context) -> T,
    private val manual: Boolean,
    private val uniqueName: String
) : ComponentInfo<T>() {

    // A fresh copy on every call.
    override fun getDependencies(): MutableList<Class<out IComponent<*>>>? = dependencies?.toMutableList()

    override fun isAsync(): Boolean {
        return async
    }

    /**
     * The function runs again on every call, and this class keeps no result.
     */
    override fun create(context: Context): T = function.invoke(context)

    override fun isManual(): Boolean {
        return manual
    }

    override fun getUniqueName(): String? {
        return uniqueName
    }
}
