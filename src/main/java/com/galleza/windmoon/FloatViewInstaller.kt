/*
 * Registers the floating-view lifecycle callbacks on the application; the context passed in must
 * be the Application itself, or the cast throws.
 */
package com.galleza.windmoon

import android.app.Application
import android.content.Context

object FloatViewInstaller : (Context) -> Unit {
    init {
        MethodTracer.enter(2838)
        MethodTracer.exit(2838)
    }

    override fun invoke(context: Context) {
        MethodTracer.enter(2837)
        (context as Application).registerActivityLifecycleCallbacks(FloatViewLifecycleCallbacks())
        MethodTracer.exit(2837)
    }
}
