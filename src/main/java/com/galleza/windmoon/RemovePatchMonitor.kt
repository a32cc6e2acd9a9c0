package com.galleza.windmoon

/** The MethodTrace calls under the name the bundled AMap code uses; each enter ends with the exit of its id. */
object RemovePatchMonitor {
    @JvmStatic fun enter(id: Int) = MethodTrace.enter(id)
    @JvmStatic fun exit(id: Int) = MethodTrace.exit(id)
}
