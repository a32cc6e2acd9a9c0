package com.galleza.windmoon

/** A value that observers follow ([LiveValue]). */
typealias ObservableValue<T> = LiveValue<T>
