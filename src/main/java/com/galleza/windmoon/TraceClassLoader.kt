package com.galleza.windmoon

/** MethodTrace under the name this code uses. */
object TraceClassLoader {
    @JvmStatic fun enterMethod(id: Int) = MethodTrace.enter(id)
    @JvmStatic fun exitMethod(id: Int) = MethodTrace.exit(id)
}
