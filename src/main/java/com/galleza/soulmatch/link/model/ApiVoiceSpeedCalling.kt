/*
 * Request parameters for the match-call endpoint, with the path and URL builder bound by the
 * annotation and the target user and call type as fields.
 */
package com.galleza.soulmatch.link.model

import com.galleza.windmoon.ApiEndpoint
import com.quavatro.ingkee.mechanism.http.build.InkeDefineUrlBuilder
import com.quavatro.ingkee.network.http.param.ParamEntity

@ApiEndpoint.Path(url = "/api/matching/do_match_call", builder = InkeDefineUrlBuilder::class)
class ApiVoiceSpeedCalling : ParamEntity() {
    var target_uid: Int = 0
    var call_type: Int =0
}
