package com.galleza.windmoon

class CallbackWrapper(private val transform: (ResultListener) -> Any) : ResultCallback {

    /**
     * The transform's return value is discarded.
     */
    override fun addListener(listener: ResultListener) {

        transform(listener)
    }
}
