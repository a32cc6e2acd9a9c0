/*
 * Adapts a function into a ResultSource by calling it on each register.
 */
package com.galleza.windmoon

class FunctionResultSource<T>(private val callback: (ResultListener<T>) -> Any) : ResultSource<T> {
    override fun register(listener: ResultListener<T>) {
        callback(listener)
    }
}
