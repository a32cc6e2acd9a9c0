/*
 * On each invoke, builds a new ViewModelProvider.Factory whose create ignores modelClass and
 * returns a new TimelineViewModel, with Tracer enter and exit calls around initialization,
 * invocation, factory construction and each create.
 */
package com.galleza.soulmatch

import com.galleza.soulmatch.viewmodel.TimelineViewModel
import com.galleza.windmoon.Tracer
import com.galleza.windmoon.ViewModel
import androidx.lifecycle.ViewModelProvider

internal object TimelineViewModelInit : () -> ViewModelProvider.Factory {

    init {
        Tracer.enter(24782)
        Tracer.exit(24782)
    }

    override fun invoke(): ViewModelProvider.Factory {
        Tracer.enter(24780)
        val factory = createFactory()
        Tracer.exit(24780)
        return factory
    }

    private fun createFactory(): ViewModelProvider.Factory {
        Tracer.enter(24781)
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                Tracer.enter(12537)
                val model = TimelineViewModel()
                Tracer.exit(12537)
                // Because of type erasure this cast is not checked here, so a caller that asks for
                // another class meets the mismatch only where it uses the result.
                return model as T
            }
        }
        Tracer.exit(24781)
        return factory
    }
}
