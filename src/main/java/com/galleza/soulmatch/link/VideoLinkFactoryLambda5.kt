/*
 * Acts as a zero-argument function that returns a ViewModelFactory made by wrapping the activity's
 * defaultViewModelProviderFactory with ViewModelFactory.of. Invoke delegates to a private helper,
 * and each step is traced under its own id.
 */
package com.galleza.soulmatch.link

import androidx.activity.ComponentActivity
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.ViewModelProvider

// Supplies the activity's default view-model factory.
class VideoLinkFactoryLambda5(private val activity : ComponentActivity) : () -> ViewModelProvider.ViewModelFactory {
    override fun invoke(): ViewModelProvider.ViewModelFactory {
        MethodTracer.enter(15482)
        val result = createFactory()
        MethodTracer.exit(15482)
        return result
    }

    private fun createFactory(): ViewModelProvider.ViewModelFactory {
        MethodTracer.enter(15483)
        // Nothing is cached in this class, so every invoke calls ViewModelFactory.of again on the
        // activity's current default factory.
        val it = ViewModelProvider.ViewModelFactory.of(activity.defaultViewModelProviderFactory)
        MethodTracer.exit(15483)
        return it
    }
}
