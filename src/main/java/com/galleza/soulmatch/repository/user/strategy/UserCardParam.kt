/*
 * Request parameters for the voice card list call, whose annotation sets the request path and the
 * URL builder.
 */
package com.galleza.soulmatch.repository.user.strategy

import com.galleza.windmoon.HttpApi
import com.quavatro.ingkee.mechanism.http.build.InkeDefineUrlBuilder
import com.quavatro.ingkee.network.http.param.ParamEntity

@HttpApi.HttpSender(url = "/api/voice_card/list", builder = InkeDefineUrlBuilder::class)
class UserCardParam : ParamEntity() {
    var user_id = 0
}
