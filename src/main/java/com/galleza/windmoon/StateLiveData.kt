package com.galleza.windmoon

/** A value that observers follow ([LiveValue]). */
typealias StateLiveData<T> = LiveValue<T>
