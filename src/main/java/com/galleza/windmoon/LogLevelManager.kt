package com.galleza.windmoon

/** MethodTrace under the name this code uses: list enters and add exits. */
object LogLevelManager {
    @JvmStatic fun list(id: Int) = MethodTrace.enter(id)
    @JvmStatic fun add(id: Int) = MethodTrace.exit(id)
}
