package com.galleza.windmoon

/** A value that observers follow ([LiveValue]). */
typealias FlagLiveData<T> = LiveValue<T>
