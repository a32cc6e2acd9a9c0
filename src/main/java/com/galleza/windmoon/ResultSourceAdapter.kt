package com.galleza.windmoon

class ResultSourceAdapter(
    private val handler: (ResultListener) -> Unit
) : ResultSource {
    override fun register(listener: ResultListener) {
        handler(listener)
    }
}
