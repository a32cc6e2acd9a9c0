package com.galleza.windmoon

/** A value that observers follow ([LiveValue]). */
typealias EventLiveData<T> = LiveValue<T>
