/*
 * Request parameters whose annotation cacheKey is the share_h5_report path and whose builder is
 * InkeDefineUrlBuilder. Each mutable field defaults to an empty string or zero, so no constructor
 * argument is required.
 */
package com.galleza.soulmatch.linkedme.model

import com.galleza.windmoon.HttpRequest
import com.quavatro.ingkee.mechanism.http.build.InkeDefineUrlBuilder
import com.quavatro.ingkee.network.http.param.ParamEntity

@HttpRequest.Url(cacheKey = "/api/voice_card/share_h5_report", builder = InkeDefineUrlBuilder::class)
class ReportShareParam(
        var share_id: String = "",
        var link: String = "",
        var h5_url: String = "",
        var channel: String = "",
        var feature: String = "",
        var is_new_user: Int = 0,
        var type: String = ""
) : ParamEntity()
