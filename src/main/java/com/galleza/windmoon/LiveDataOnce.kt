package com.galleza.windmoon

import androidx.lifecycle.LiveData

/** Runs [block] once with the first non-null value of [data] (see [AppUtils.observeNonNullOnce]). */
fun <T> observeNonNullOnce(data: LiveData<T>?, block: (T) -> Unit) = AppUtils.observeNonNullOnce(data, block)
