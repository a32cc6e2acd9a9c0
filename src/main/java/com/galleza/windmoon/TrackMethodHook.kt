package com.galleza.windmoon

/** MethodTrace under the name this code uses. */
object TrackMethodHook {
    @JvmStatic fun methodEnter(id: Int) = MethodTrace.enter(id)
    @JvmStatic fun methodExit(id: Int) = MethodTrace.exit(id)
}
