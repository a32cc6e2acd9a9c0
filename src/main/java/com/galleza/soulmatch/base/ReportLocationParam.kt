/*
 * Request parameters for the user location report. The annotation names InkeDefineUrlBuilder and
 * the cache key. It holds eight string fields that default to empty, without originCountry.
 */
package com.galleza.soulmatch.base

import com.galleza.windmoon.RequestBuilder
import com.quavatro.ingkee.mechanism.http.build.InkeDefineUrlBuilder
import com.quavatro.ingkee.network.http.param.ParamEntity

/**
 * 用户位置上报接口
 */
@RequestBuilder.Url(
        urlBuilder = InkeDefineUrlBuilder::class,
        cacheKey = "/api/user/location")
class ReportLocationParam : ParamEntity() {
    var latitude: String = ""
    var longitude: String = ""
    var adCode: String = ""
    var country = ""
    var province: String = ""
    var cityCode: String = ""
    var city: String = ""
    var district: String = ""
}
