/*
 * Holds the request parameters for the scripts of one tab, sent by ScriptModel.loadScriptsByTab
 * with tab_id set to the chosen tab.
 */
package com.galleza.soulmatch.voice.http

import com.galleza.windmoon.RequestConfig.ApiRequest
import com.quavatro.ingkee.mechanism.http.build.InkeDefineUrlBuilder
import com.quavatro.ingkee.network.http.param.ParamEntity

@ApiRequest(cacheKey = "/api/drama/recommend", builder = InkeDefineUrlBuilder::class)
class ScriptsByTabParam : ParamEntity() {
    var tab_id: Int = 0
}
