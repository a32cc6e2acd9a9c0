package com.galleza.windmoon

import com.scwang.smartrefresh.layout.api.RefreshLayout

class ResultSourceAdapter(
    private val handler: (RefreshLayout) -> Unit
) : ResultSource {
    override fun register(listener: RefreshLayout) {
        handler(listener)
    }
}
