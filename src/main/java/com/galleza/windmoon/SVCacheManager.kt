// Stand-in for the video engine's short-video preload cache manager, which the first commit lacks.
// Engine, plain: the engine stand-in preloads nothing, so the cache is never finished.
package com.galleza.windmoon

class SVCacheManager private constructor() {
    /** Whether the preload cache has been filled. */
    val isFinished: Boolean = false

    companion object {
        private val INSTANCE = SVCacheManager()

        @JvmStatic
        fun getInstance(): SVCacheManager = INSTANCE
    }
}
