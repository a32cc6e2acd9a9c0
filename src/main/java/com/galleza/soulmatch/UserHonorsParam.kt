/*
 * Request parameters for the honors lookup at /api/user/honors, with a cache key given by the
 * annotation: a list of user ids and card_include_audit, which defaults to 1.
 */
package com.galleza.soulmatch

import com.galleza.windmoon.RequestConfig
import com.quavatro.ingkee.mechanism.http.build.InkeDefineUrlBuilder
import com.quavatro.ingkee.network.http.param.ParamEntity

@RequestConfig.Cache(cacheKey = "/api/user/honors", builder = InkeDefineUrlBuilder::class)
class UserHonorsParam : ParamEntity() {
    var uids: List<Int> = listOf()
    var card_include_audit: Int = 1
}
