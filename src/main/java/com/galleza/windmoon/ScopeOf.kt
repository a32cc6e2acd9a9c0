package com.galleza.windmoon

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope

/** The owner's coroutine scope ([LifecycleScopes.scopeOf]): cancelled when the owner is destroyed. */
fun scopeOf(owner: LifecycleOwner): CoroutineScope = owner.lifecycleScope

@JvmName("scopeOfOwner")
fun LifecycleOwner.scopeOf(): CoroutineScope = lifecycleScope
