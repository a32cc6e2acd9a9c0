/*
 * Empty request entity whose Endpoint.Request annotation supplies both its cache key path and
 * InkeDefineUrlBuilder as the retry class.
 */
package com.galleza.soulmatch.http

import com.galleza.windmoon.Endpoint
import com.quavatro.ingkee.mechanism.http.build.InkeDefineUrlBuilder
import com.quavatro.ingkee.network.http.param.ParamEntity

@Endpoint.Request(
    cacheKey = "/api/user/relation/new_fansnum",
    retry = InkeDefineUrlBuilder::class
)
class ApiUserRelationNewFansnum : ParamEntity()
