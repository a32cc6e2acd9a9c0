package com.galleza.windmoon

/** A value that observers follow ([LiveValue]). */
typealias ListLiveData<T> = LiveValue<T>
