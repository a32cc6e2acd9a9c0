package com.galleza.windmoon

/** MethodTrace under the name this code uses. */
object MethodBeat {
    @JvmStatic fun i(id: Int) = MethodTrace.enter(id)
    @JvmStatic fun o(id: Int) = MethodTrace.exit(id)
    @JvmStatic fun enter(id: Int) = MethodTrace.enter(id)
    @JvmStatic fun exit(id: Int) = MethodTrace.exit(id)
}
