/*
 * A ModelProvider factory whose create never returns a view model, whatever class is requested.
 */
package com.galleza.soulmatch

import com.galleza.windmoon.BaseViewModel
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ModelProvider

class ParentViewModelFactory internal constructor() : ModelProvider.ViewModelFactory {
    override fun <T : BaseViewModel> create(modelClass: Class<T>): T {
        MethodTrace.enter(8303)
        // The also block closes the trace before the exception leaves create.
        throw IllegalStateException("parentViewModel does not init").also {
            MethodTrace.exit(8303)
        }
    }
}
