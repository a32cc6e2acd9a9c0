package com.galleza.windmoon

import androidx.lifecycle.MutableLiveData

/** A value that observers follow; set or post it to tell them. It may start empty or with a value. */
open class LiveValue<T> : MutableLiveData<T> {
    constructor() : super()

    constructor(value: T?) : super(value)
}
