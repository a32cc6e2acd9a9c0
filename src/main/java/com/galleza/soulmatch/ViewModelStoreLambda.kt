/*
 * Asks ownerProducer for an owner on every invoke and returns that owner's store.
 */
package com.galleza.soulmatch

import com.galleza.windmoon.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreLambda constructor(private val ownerProducer: () -> ViewModelStoreOwner):(()->ViewModelStore){

    override fun invoke(): ViewModelStore {
        return ownerProducer().viewModelStore
    }
}
