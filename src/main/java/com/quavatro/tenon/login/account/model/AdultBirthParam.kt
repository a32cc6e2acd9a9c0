/*
 * Declares the request to the default adult birth endpoint, adding no parameters beyond those of
 * ParamEntity.
 */
package com.quavatro.tenon.login.account.model

import com.galleza.windmoon.ApiRequest
import com.quavatro.ingkee.mechanism.http.build.InkeDefineUrlBuilder
import com.quavatro.ingkee.network.http.param.ParamEntity

@ApiRequest.Url(urlPath = "/api/user/default_adult_birth", urlBuilder = InkeDefineUrlBuilder::class)
class AdultBirthParam : ParamEntity()
