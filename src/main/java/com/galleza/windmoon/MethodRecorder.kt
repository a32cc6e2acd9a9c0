package com.galleza.windmoon

/** MethodTrace under the name this code uses. */
object MethodRecorder {
    @JvmStatic fun i(id: Int) = MethodTrace.enter(id)
    @JvmStatic fun o(id: Int) = MethodTrace.exit(id)
}
