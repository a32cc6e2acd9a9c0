/*
 * Request parameters for the user search under cache key /api/user/search_uid, with the URL built
 * by InkeDefineUrlBuilder.
 */
package com.galleza.soulmatch.discover

import com.galleza.windmoon.HttpAnnotations.UrlAnno
import com.quavatro.ingkee.mechanism.http.build.InkeDefineUrlBuilder
import com.quavatro.ingkee.network.http.param.ParamEntity

@UrlAnno(
        cacheKey = "/api/user/search_uid",
        builder = InkeDefineUrlBuilder::class
)
class SearchUserWithUidParam : ParamEntity() {
    var start: Int = 0
    var keyword: String = ""
    /**
     * Defaults to 2 unless the caller sets it.
     */
    var count: Int = 2
}
