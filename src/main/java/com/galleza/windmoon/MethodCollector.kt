package com.galleza.windmoon

/** MethodTrace under the name this instrumented code uses: i(id) on entry, o(id) on exit. */
object MethodCollector {
    @JvmStatic fun i(id: Int) = MethodTrace.enter(id)
    @JvmStatic fun o(id: Int) = MethodTrace.exit(id)
}
