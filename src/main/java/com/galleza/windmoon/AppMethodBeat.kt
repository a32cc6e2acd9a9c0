package com.galleza.windmoon

/** MethodTrace under the name this code uses. */
object AppMethodBeat {
    @JvmStatic fun i(id: Int) = MethodTrace.enter(id)
    @JvmStatic fun o(id: Int) = MethodTrace.exit(id)
    @JvmStatic fun methodIn(id: Int) = MethodTrace.enter(id)
    @JvmStatic fun methodOut(id: Int) = MethodTrace.exit(id)
}
