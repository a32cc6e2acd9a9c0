/*
 * Hands out a lifecycle owner's lifecycleScope under several names: as members of LifecycleScopes,
 * as extension properties on LifecycleOwner and as top-level functions. Every accessor returns
 * owner.lifecycleScope itself, so a coroutine started through any of them runs in the same scope.
 */
package com.galleza.windmoon

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope

/** The coroutine scope of a lifecycle owner; its coroutines are cancelled when the owner is destroyed. */
object LifecycleScopes {
    fun of(owner: LifecycleOwner): CoroutineScope = owner.lifecycleScope
    fun scopeOf(owner: LifecycleOwner): CoroutineScope = owner.lifecycleScope
}

/**
 * The property is read on the owner; the function of the same name below takes the owner as an
 * argument and gives the same scope.
 */
val LifecycleOwner.activityScope: CoroutineScope
    get() = lifecycleScope

fun activityScope(owner: LifecycleOwner): CoroutineScope = owner.lifecycleScope

val LifecycleOwner.uiScope: CoroutineScope
    get() = lifecycleScope

val LifecycleOwner.lifecycleCoroutineScope: CoroutineScope
    get() = lifecycleScope

fun lifecycleCoroutineScope(owner: LifecycleOwner): CoroutineScope = owner.lifecycleScope

fun coroutineScopeOf(owner: LifecycleOwner): CoroutineScope = owner.lifecycleScope
