package com.galleza.soulmatch.link.model

import com.galleza.windmoon.UrlAnnotations
import com.quavatro.ingkee.mechanism.http.build.InkeDefineUrlBuilder
import com.quavatro.ingkee.network.http.param.ParamEntity

/**
 * Stops this user's outgoing call (call_type as LinkCallApi maps it).
 */
@UrlAnnotations.ProductUrl("/api/calling/stop_call", InkeDefineUrlBuilder::class)
class ApiCallingStopCall : ParamEntity() {
    var uid = 0

    var call_type = 0
}
