package com.galleza.windmoon

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/** The views' names for a lifecycle observer and the annotation that marks its event methods. */
typealias ViewLifecycleObserver = LifecycleObserver

typealias OnViewLifecycleEvent = OnLifecycleEvent
