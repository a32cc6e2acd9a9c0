package com.galleza.soulmatch

import com.galleza.windmoon.ViewModelStore
import com.galleza.windmoon.ViewModelStoreOwner

class ViewModelStoreLambda<T>(private val f: () -> T): () -> ViewModelStore{
    override fun invoke(): ViewModelStore {
        // The supplier is called again on every invoke; a result that is not a ViewModelStoreOwner
        // throws ClassCastException here.
        return (f.invoke() as ViewModelStoreOwner).viewModelStore
    }

}
