/*
 * Request entity bound to /api/room/action/hangup through InkeDefineUrlBuilder; the caller fills
 * in the call type, the user id and the call room's liveId.
 */
package com.galleza.soulmatch.link.model

import com.galleza.windmoon.UrlAnnotations
import com.quavatro.ingkee.mechanism.http.build.InkeDefineUrlBuilder
import com.quavatro.ingkee.network.http.param.ParamEntity

@UrlAnnotations.ProductUrl("/api/room/action/hangup", InkeDefineUrlBuilder::class)
class ApiCallingHangup : ParamEntity() {
    var call_type = 0

    var uid = 0

    // 通话房间ID
    var liveId: String = ""
        set(value) {
            field = value
        }
}
