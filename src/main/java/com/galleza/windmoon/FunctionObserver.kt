/*
 * Wraps a plain lambda as a DataObserver and calls it with every value passed to onChanged.
 */
package com.galleza.windmoon

class FunctionObserver<T>(private val callback: (T) -> Unit) : DataObserver<T> {
    override fun onChanged(t: T) {
        callback(t)
    }
}
