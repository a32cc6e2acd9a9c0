package com.galleza.windmoon

/** MethodTrace under the name this code uses. */
object AppHooks {
    @JvmStatic fun enter(id: Int) = MethodTrace.enter(id)
    @JvmStatic fun exit(id: Int) = MethodTrace.exit(id)
}
