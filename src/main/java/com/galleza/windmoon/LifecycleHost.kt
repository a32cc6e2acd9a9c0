package com.galleza.windmoon

import androidx.lifecycle.LifecycleOwner

/** The name the code uses for androidx's LifecycleOwner. */
typealias LifecycleHost = LifecycleOwner
