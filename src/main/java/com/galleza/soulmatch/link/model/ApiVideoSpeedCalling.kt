/*
 * Request entity for /api/matching/do_video_match_call; callers set target_uid and yd_token, which
 * default to 0 and an empty string.
 */
package com.galleza.soulmatch.link.model

import com.galleza.windmoon.UrlAnnotations
import com.quavatro.ingkee.mechanism.http.build.InkeDefineUrlBuilder
import com.quavatro.ingkee.network.http.param.ParamEntity

@UrlAnnotations.ProductUrl("/api/matching/do_video_match_call", InkeDefineUrlBuilder::class)
class ApiVideoSpeedCalling : ParamEntity() {
    var target_uid: Int = 0

    var yd_token: String = ""
        set(value) {
            field = value
        }
}
