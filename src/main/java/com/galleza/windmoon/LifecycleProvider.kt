package com.galleza.windmoon

/** Has a lifecycle that observers are bound to (a view holder or view model that owns one). */
typealias LifecycleProvider = androidx.lifecycle.LifecycleOwner
