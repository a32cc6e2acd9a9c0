/*
 * Request parameters bound by annotation to the /api/user/relation/unfollow key and to
 * InkeDefineUrlBuilder. Both fields start at zero until set.
 */
package com.galleza.soulmatch.http

import com.galleza.windmoon.HttpAnnotations
import com.quavatro.ingkee.mechanism.http.build.InkeDefineUrlBuilder
import com.quavatro.ingkee.network.http.param.ParamEntity

@HttpAnnotations.DefineUrl(
    cacheKey = "/api/user/relation/unfollow",
    urlBuilder = InkeDefineUrlBuilder::class
)
class UnfollowParam : ParamEntity() {
    var check_id = 0
    var id = 0
}
