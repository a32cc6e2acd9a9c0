package com.galleza.windmoon

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

object LiveDataObservers {
    /** Hands the first non-null value to block, then stops observing. */
    fun <T> observeNonNullOnce(data: LiveData<T>, block: (T) -> Unit) {
        data.observeForever(object : Observer<T> {
            override fun onChanged(value: T) {
                if (value == null) return
                data.removeObserver(this)
                block(value)
            }
        })
    }
}
