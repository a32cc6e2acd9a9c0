/*
 * Request entity bound by its annotation to /api/calling/call through InkeDefineUrlBuilder;
 * callers set the call type, target uid and yd_token before sending.
 */
package com.galleza.soulmatch.link.model

import com.galleza.windmoon.UrlAnnotations
import com.quavatro.ingkee.mechanism.http.build.InkeDefineUrlBuilder
import com.quavatro.ingkee.network.http.param.ParamEntity

@UrlAnnotations.ProductUrl("/api/calling/call", InkeDefineUrlBuilder::class)
class ApiCallingCall : ParamEntity() {
    var call_type = 0
    var target_uid = 0
    var yd_token: String = ""
        set(value) {
            field = value
        }
}
