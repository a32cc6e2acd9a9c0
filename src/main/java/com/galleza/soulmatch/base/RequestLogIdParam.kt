/*
 * Request parameters for the logid GET endpoint named in the DefineUrl annotation; id, longitude
 * and latitude are strings that default to "0" when the caller omits them.
 */
package com.galleza.soulmatch.base

import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.UrlAnnotations
import com.quavatro.ingkee.mechanism.http.build.InkeDefineUrlBuilder
import com.quavatro.ingkee.network.http.param.ParamEntity

/**
 * @comment 通过get接口拿到logId
 *
 */
@UrlAnnotations.DefineUrl(url = "/api/user/logid/get", builder = InkeDefineUrlBuilder::class)
class RequestLogIdParam(var id: String = "0", var longitude: String = "0", var latitude: String = "0") : ParamEntity() {
    init {
        MethodTrace.enter(8659)
        MethodTrace.exit(8659)
    }
}
