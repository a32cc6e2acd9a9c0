package com.galleza.windmoon

/** The name the code uses for androidx's ViewModelStore. */
typealias getIntrinsicHeight = androidx.lifecycle.ViewModelStore
