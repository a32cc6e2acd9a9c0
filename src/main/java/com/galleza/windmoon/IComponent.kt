/*
 * Defines a component that builds a T from a Context, names the component classes it depends on
 * and is told when one of them changes.
 */
package com.galleza.windmoon

import android.content.Context

interface IComponent<T> : Dispatchable {
    fun create(context: Context): T
    fun getDependencies(): MutableList<Class<out IComponent<*>>>?
    fun setObserverWrapper(wrapper: ObserverWrapper?)
    fun onDependencyChanged(dependencyParent: IComponent<*>, o: Any?)
    fun isDelayed(): Boolean
    fun getUniqueName(): String?
}
