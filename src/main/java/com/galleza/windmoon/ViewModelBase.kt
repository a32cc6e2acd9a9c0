package com.galleza.windmoon

/** A screen's state holder that outlives configuration changes. */
typealias ViewModelBase = androidx.lifecycle.ViewModel

/** The login module's name for the same base. */
typealias LifecycleModel = androidx.lifecycle.ViewModel
