package com.galleza.windmoon

import androidx.lifecycle.LifecycleOwner

/** Names the code uses for androidx's LifecycleOwner. */
typealias LifecycleHost = LifecycleOwner
typealias createAutoCompleteTextView = LifecycleOwner
