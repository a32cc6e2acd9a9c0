package com.galleza.windmoon

/** MethodTrace under the name this code uses. */
object Privacy {
    @JvmStatic fun faster(id: Int) = MethodTrace.enter(id)
    @JvmStatic fun fasterEnd(id: Int) = MethodTrace.exit(id)
}
