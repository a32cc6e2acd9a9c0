package com.galleza.windmoon

/** Receives each new value of the live data it observes. */
typealias ResultObserver<T> = androidx.lifecycle.Observer<T>
