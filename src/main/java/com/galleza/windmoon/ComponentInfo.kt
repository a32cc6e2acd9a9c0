/*
 * Describes one component that builds a value of type T from a Context and keeps a countdown of
 * its unfinished dependencies. The create factory wraps the given settings in a ComponentInfoImpl
 * and then sets the delayed flag on it. The countdown is made lazily from getDependencies() on
 * first use. A subclass's dependency list is therefore what it starts from, while the base class
 * starts at 0.
 */
package com.galleza.windmoon

import android.content.Context
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.JvmStatic

abstract class ComponentInfo<T> internal constructor() : IComponent<T> {
    companion object {
        @JvmStatic
        fun <T> create(
            uniqueName: String,
            dependencies: List<Class<out IComponent<*>>>? = null,
            async: Boolean = false,
            delay: Boolean = false,
            manual: Boolean = false,
            function: (Context) -> T
        ): ComponentInfo<T> {
            val info: ComponentInfo<T> = ComponentInfoImpl(
                dependencies,
                async,
                function,
                manual,
                uniqueName
            )
            // The delay flag is not a constructor argument, so it is set after construction
            // through the private field.
            info.delayed = delay
            return info
        }
    }

    private var delayed: Boolean = false

    private var manualObserverWrapper: ObserverWrapper? = null

    // Starts at the number of dependencies and is counted down by execute().
    private val degree by lazy { AtomicInteger(getDependencies()?.size ?: 0) }

    final override fun execute() {
        degree.decrementAndGet()
    }

    /**
     * Reports how many executes are still outstanding. For example, with two dependencies and one
     * execute() call, this returns 1.
     */
    final override fun getPriority(): Int {
        return degree.get()
    }

    override fun getDependencies(): MutableList<Class<out IComponent<*>>>? {
        return null
    }

    override fun isAsync(): Boolean {
        return false
    }

    override fun getUniqueName(): String? {
        return null
    }

    final override fun setObserverWrapper(wrapper: ObserverWrapper?) {
        manualObserverWrapper = wrapper
    }

    override fun getExecutor(): Executor? {
        return null
    }

    override fun onDependencyChanged(dependencyParent: IComponent<*>, o: Any?) {
    }

    override fun isManual(): Boolean {
        return false
    }

    override fun isDelayed(): Boolean {
        return delayed
    }
}
