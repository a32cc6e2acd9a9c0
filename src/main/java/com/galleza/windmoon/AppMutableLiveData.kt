package com.galleza.windmoon

/** A value that observers follow ([LiveValue]). */
typealias AppMutableLiveData<T> = LiveValue<T>
