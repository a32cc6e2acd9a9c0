package com.galleza.windmoon

/** A value that observers follow ([LiveValue]). */
typealias MessageLiveData<T> = LiveValue<T>
