package com.galleza.windmoon

/** Observes live data and hands each value to [handleMessage]. */
abstract class AppMessage<T> : androidx.lifecycle.Observer<T> {
    abstract fun handleMessage(message: T)

    override fun onChanged(value: T) = handleMessage(value)
}
