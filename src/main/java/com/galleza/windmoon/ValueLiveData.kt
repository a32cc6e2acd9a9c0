package com.galleza.windmoon

/** A value that observers follow ([LiveValue]). */
typealias ValueLiveData<T> = LiveValue<T>
