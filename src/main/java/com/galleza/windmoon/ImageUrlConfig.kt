package com.galleza.windmoon

/** The hosts that image addresses are built on, asked on every read. */
interface ImageHostProvider {
    val appHost: String
    val imageScaleHost: String
}

/** Image address settings: the host provider and whether debug hosts are in use. */
object ImageUrlConfig {
    @Volatile
    var debug = false
        private set

    @Volatile
    var hostProvider: ImageHostProvider? = null
        private set

    fun init(debug: Boolean, provider: ImageHostProvider) {
        this.debug = debug
        hostProvider = provider
    }
}
