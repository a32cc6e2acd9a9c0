package com.galleza.windmoon

/** MethodTrace under the name this code uses. */
object RecordMethodTrack {
    @JvmStatic fun onMethodEnter(id: Int) = MethodTrace.enter(id)
    @JvmStatic fun onMethodExit(id: Int) = MethodTrace.exit(id)
}
