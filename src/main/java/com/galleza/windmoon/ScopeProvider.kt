package com.galleza.windmoon

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope

/** The coroutine scope of a screen: cancelled when the screen is destroyed. */
object ScopeProvider {
    fun scopeOf(owner: LifecycleOwner): CoroutineScope = owner.lifecycleScope
}
