package com.galleza.soulmatch

import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.Model
import com.galleza.windmoon.ModelProvider

class ParentViewModelFactory internal constructor() : ModelProvider.Factory {
    override fun <T : Model?> create(modelClass: Class<T>): T {
        MethodTrace.enter(5101)
        val e = IllegalStateException("parentViewModel does not init")
        // Exit is traced before throwing so enter and exit stay paired.
        MethodTrace.exit(5101)
        throw e
    }
}
