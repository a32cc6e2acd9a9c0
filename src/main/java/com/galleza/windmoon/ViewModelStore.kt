package com.galleza.windmoon

/** Keeps view models alive for a scope. */
typealias ViewModelStore = androidx.lifecycle.ViewModelStore
