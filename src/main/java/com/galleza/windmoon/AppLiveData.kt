package com.galleza.windmoon

/** A value that observers follow ([LiveValue]). */
typealias AppLiveData<T> = LiveValue<T>
