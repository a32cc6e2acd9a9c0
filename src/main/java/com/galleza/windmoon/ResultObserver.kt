package com.galleza.windmoon

import androidx.lifecycle.Observer

/** Receives each new value of the live data it observes. */
typealias ResultObserver<T> = Observer<T>
