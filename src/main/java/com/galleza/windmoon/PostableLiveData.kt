package com.galleza.windmoon

/** A value that observers follow ([LiveValue]). */
typealias PostableLiveData<T> = LiveValue<T>
