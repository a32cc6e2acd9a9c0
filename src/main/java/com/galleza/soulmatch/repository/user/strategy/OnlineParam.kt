package com.galleza.soulmatch.repository.user.strategy

import com.galleza.windmoon.UrlConfig
import com.quavatro.ingkee.mechanism.http.build.InkeDefineUrlBuilder
import com.quavatro.ingkee.network.http.param.ParamEntity

/** The online status of user [id]. */
@UrlConfig.Path(url = "/api/user/online", builder = InkeDefineUrlBuilder::class)
class OnlineParam : ParamEntity() {
    var id: Int = 0
}
