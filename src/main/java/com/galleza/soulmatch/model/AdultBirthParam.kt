/*
 * Declares an empty request parameter whose path annotation names the default adult birth endpoint
 * and InkeDefineUrlBuilder as its builder.
 */
package com.galleza.soulmatch.model

import com.galleza.windmoon.RequestConfig
import com.quavatro.ingkee.mechanism.http.build.InkeDefineUrlBuilder
import com.quavatro.ingkee.network.http.param.ParamEntity

/**
 * 获取成人生日参数
 */
@RequestConfig.Path(
    cacheKey = "/api/user/default_adult_birth",
    builder = InkeDefineUrlBuilder::class
)
class AdultBirthParam : ParamEntity()
