package com.galleza.windmoon

import androidx.lifecycle.LiveData

/** Hands every non-null value of [data] to [block] for as long as the process lives (main thread). */
fun <T> observeAlways(data: LiveData<T>, block: (T) -> Unit) {
    data.observeForever { value -> value?.let(block) }
}
