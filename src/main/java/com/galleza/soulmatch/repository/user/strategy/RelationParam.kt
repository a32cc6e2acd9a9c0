package com.galleza.soulmatch.repository.user.strategy

import com.galleza.windmoon.UrlConfig
import com.quavatro.ingkee.mechanism.http.build.InkeDefineUrlBuilder
import com.quavatro.ingkee.network.http.param.ParamEntity

/** The signed-in user's relation to user [id]. */
@UrlConfig.Path(url = "/api/user/relation/get", builder = InkeDefineUrlBuilder::class)
class RelationParam : ParamEntity() {
    var id: Int = 0
}
