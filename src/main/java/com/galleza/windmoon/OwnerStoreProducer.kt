/*
 * Calls the owner producer on every invocation and returns that owner's ViewModelStore, resolving
 * the owner lazily.
 */
package com.galleza.windmoon

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class OwnerStoreProducer(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
