package com.galleza.soulmatch.http

import com.galleza.windmoon.UrlConfig
import com.quavatro.ingkee.mechanism.http.build.InkeDefineUrlBuilder
import com.quavatro.ingkee.network.http.param.ParamEntity

/** Marks the likes [uid]'s voice cards got as read. */
@UrlConfig.Path(url = "/api/card/relation/clean_liked_unread", builder = InkeDefineUrlBuilder::class)
class CleanLikedUnreadParam : ParamEntity() {
    var uid: Int = 0
}
