package com.galleza.windmoon

/** A value that observers follow ([LiveValue]). */
typealias StatusLiveData<T> = LiveValue<T>
