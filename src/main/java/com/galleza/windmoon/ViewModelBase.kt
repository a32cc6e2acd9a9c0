package com.galleza.windmoon

/** A screen's state holder that outlives configuration changes. */
typealias ViewModelBase = androidx.lifecycle.ViewModel
