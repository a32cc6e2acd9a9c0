/*
 * Defines request parameters for the has_greet message endpoint, built through
 * InkeDefineUrlBuilder with retry disabled; peer_uid defaults to 0.
 */
package com.galleza.soulmatch.repository.user.strategy

import com.galleza.windmoon.HttpAnnotations
import com.quavatro.ingkee.mechanism.http.build.InkeDefineUrlBuilder
import com.quavatro.ingkee.network.http.param.ParamEntity

@HttpAnnotations.Request(cacheKey = "/api/v2/message/has_greet", builder = InkeDefineUrlBuilder::class, retry = false)
class GreetParam : ParamEntity() {
    var peer_uid: Int = 0
}
