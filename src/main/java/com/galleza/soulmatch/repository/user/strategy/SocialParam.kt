package com.galleza.soulmatch.repository.user.strategy

import com.galleza.windmoon.UrlConfig
import com.quavatro.ingkee.mechanism.http.build.InkeDefineUrlBuilder
import com.quavatro.ingkee.network.http.param.ParamEntity

/** The mutual, follower and following counts of user [id] ([SocialResponse]). */
@UrlConfig.Path(url = "/api/user/relation/numrelations", builder = InkeDefineUrlBuilder::class)
class SocialParam : ParamEntity() {
    var id: Int = 0
}
