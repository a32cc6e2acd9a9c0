package com.galleza.windmoon

/** A value that observers follow ([LiveValue]). */
typealias SettableLiveData<T> = LiveValue<T>
