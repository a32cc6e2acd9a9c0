package com.galleza.windmoon

/** Receives each new value of the live data it observes. */
abstract class FastObserver<T> : androidx.lifecycle.Observer<T>
