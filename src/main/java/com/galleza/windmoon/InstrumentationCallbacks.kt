package com.galleza.windmoon

/** MethodTrace under the name the family chat's request handlers use. */
object InstrumentationCallbacks {
    @JvmStatic fun methodEnter(id: Int) = MethodTrace.enter(id)
    @JvmStatic fun methodExit(id: Int) = MethodTrace.exit(id)
}
