package com.galleza.soulmatch.voice.http

import com.galleza.windmoon.RequestConfig.ApiRequest
import com.quavatro.ingkee.mechanism.http.build.InkeDefineUrlBuilder
import com.quavatro.ingkee.network.http.param.ParamEntity

/**
 * Query for one script: id 0 asks for a recommended one (ScriptModel.loadScript). The first commit
 * names no path for it (guess).
 */
@ApiRequest(cacheKey = "/api/drama/script", builder = InkeDefineUrlBuilder::class)
class ScriptParam : ParamEntity() {
    var id: Int = 0
}
