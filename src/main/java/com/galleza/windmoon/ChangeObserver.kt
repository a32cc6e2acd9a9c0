package com.galleza.windmoon

/** Receives each new value of the live data it observes. */
typealias ChangeObserver<T> = androidx.lifecycle.Observer<T>
