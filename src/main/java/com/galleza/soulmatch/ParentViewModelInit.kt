/*
 * A singleton function object that builds and returns a new ParentViewModelFactory each time it is
 * invoked, with Tracer enter and exit calls around initialization, invocation and construction.
 */
package com.galleza.soulmatch

import com.galleza.windmoon.Tracer
import com.galleza.windmoon.ModelProvider.ViewModelFactory

internal object ParentViewModelInit : () -> ViewModelFactory {

    init {
        Tracer.enter(18426)
        Tracer.exit(18426)
    }

    override fun invoke(): ViewModelFactory {
        Tracer.enter(18424)
        val factory = createFactory()
        Tracer.exit(18424)
        return factory
    }

    private fun createFactory(): ViewModelFactory {
        Tracer.enter(18425)
        // Nothing is cached, so every invoke() call yields a distinct factory instance.
        val factory = ParentViewModelFactory()
        Tracer.exit(18425)
        return factory
    }
}
