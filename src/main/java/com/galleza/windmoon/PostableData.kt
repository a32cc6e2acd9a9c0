package com.galleza.windmoon

/** A value that observers follow ([LiveValue]). */
typealias PostableData<T> = LiveValue<T>
