/*
 * Request entity for /api/calling/resp_call; its fields hold the call type, a response code and
 * the requesting user's id, all defaulting to zero.
 */
package com.galleza.soulmatch.link.model

import com.galleza.windmoon.UrlAnnotations
import com.quavatro.ingkee.mechanism.http.build.InkeDefineUrlBuilder
import com.quavatro.ingkee.network.http.param.ParamEntity

@UrlAnnotations.ProductUrl("/api/calling/resp_call", InkeDefineUrlBuilder::class)
class ApiCallingRespCall : ParamEntity() {
    var call_type = 0

    var resp_code = 0

    // 通话请求方ID
    var resp_uid = 0
}
