/*
 * Request parameters for the follow endpoint, with its path and URL builder given by the
 * @UrlConfig.Path annotation.
 */
package com.galleza.soulmatch.http

import com.galleza.windmoon.UrlConfig
import com.quavatro.ingkee.mechanism.http.build.InkeDefineUrlBuilder
import com.quavatro.ingkee.network.http.param.ParamEntity

@UrlConfig.Path(url = "/api/user/relation/follow", builder = InkeDefineUrlBuilder::class)
class FollowParam : ParamEntity() {

    /**
     * Both ids start at 0 until the caller assigns them.
     */
    var check_id: Int = 0
    var id: Int = 0

}
