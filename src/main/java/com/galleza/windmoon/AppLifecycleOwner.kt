package com.galleza.windmoon

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

/** An object that owns a lifecycle of its own, such as a view model that observes data. */
typealias AppLifecycleOwner = LifecycleOwner

/** The lifecycle such an owner moves through itself. */
typealias ViewModelLifecycle = LifecycleRegistry
