package com.galleza.windmoon

/** The native libraries the logger (mars xlog) needs loaded before it is configured. */
object NativeLibraries {
    @JvmField
    val libraries = arrayOf("c++_shared", "marsxlog")
}
