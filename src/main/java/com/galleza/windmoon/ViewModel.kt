package com.galleza.windmoon

/** A screen's state holder that outlives configuration changes. */
typealias ViewModel = androidx.lifecycle.ViewModel
