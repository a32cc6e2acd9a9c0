package com.galleza.windmoon

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * Follows a result that is null while it loads: [block] gets true while the value is null and
 * false for the first answer, after which observing stops.
 */
fun LiveData<Boolean?>.observeLoading(block: (Boolean) -> Unit) = observeForever(object : Observer<Boolean?> {
    override fun onChanged(t: Boolean?) {
        block(t == null)
        if (t != null) removeObserver(this)
    }
})
