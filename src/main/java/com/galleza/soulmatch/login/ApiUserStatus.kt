/*
 * Declares the request parameters for the "/api/user/status" path, built through
 * InkeDefineUrlBuilder; id defaults to 0 when not given.
 */
package com.galleza.soulmatch.login

import com.galleza.windmoon.HttpAnnotations.AutoFieldMap
import com.quavatro.ingkee.mechanism.http.build.InkeDefineUrlBuilder
import com.quavatro.ingkee.network.http.param.ParamEntity

@AutoFieldMap(
        urlKey = InkeDefineUrlBuilder::class,
        urlValue = "/api/user/status")
class ApiUserStatus constructor(
        val id: Int = 0
): ParamEntity()
