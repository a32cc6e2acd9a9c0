package com.galleza.windmoon

/** A value that observers follow ([LiveValue]). */
typealias ResultLiveData<T> = LiveValue<T>
