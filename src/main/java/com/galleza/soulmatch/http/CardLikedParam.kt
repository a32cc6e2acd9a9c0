package com.galleza.soulmatch.http

import com.galleza.windmoon.UrlConfig
import com.quavatro.ingkee.mechanism.http.build.InkeDefineUrlBuilder
import com.quavatro.ingkee.network.http.param.ParamEntity

/** One page of the likes [uid]'s voice cards got: [start, start + count). */
@UrlConfig.Path(url = "/api/card/relation/liked_list", builder = InkeDefineUrlBuilder::class)
class CardLikedParam : ParamEntity() {
    var uid: Int = 0
    var start: Int = 0
    var count: Int = 0
}
