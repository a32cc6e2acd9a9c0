package com.galleza.windmoon

/** Tells subscribers about each stored or refreshed row ([EntitySubject]). */
typealias EntityNotifier<T> = EntitySubject<T>
