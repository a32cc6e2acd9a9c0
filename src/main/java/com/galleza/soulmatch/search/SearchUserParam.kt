/*
 * Holds the search request fields, bound by AcceptType to the /api/user/search cache key and
 * InkeDefineUrlBuilder; keyword starts empty, start at 0 and count at 50.
 */
package com.galleza.soulmatch.search

import com.galleza.windmoon.ParamAnnotations
import com.quavatro.ingkee.mechanism.http.build.InkeDefineUrlBuilder
import com.quavatro.ingkee.network.http.param.ParamEntity

@ParamAnnotations.AcceptType(cacheKey = "/api/user/search", builder = InkeDefineUrlBuilder::class)
class SearchUserParam : ParamEntity() {

    /**
     * 关键词
     */
    var keyword: String = ""

    /**
     * 起始
     */
    var start: Int = 0

    /**
     * 数量
     */
    var count: Int = 50
}
