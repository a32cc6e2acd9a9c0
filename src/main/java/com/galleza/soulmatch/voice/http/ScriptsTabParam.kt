/*
 * Declares the request parameters for the /api/drama/tabs endpoint; InkeDefineUrlBuilder assembles
 * the URL.
 */
package com.galleza.soulmatch.voice.http

import com.galleza.windmoon.ParamAnnotations
import com.quavatro.ingkee.mechanism.http.build.InkeDefineUrlBuilder
import com.quavatro.ingkee.network.http.param.ParamEntity

@ParamAnnotations.UrlRequest(cacheKey = "/api/drama/tabs", builder = InkeDefineUrlBuilder::class)
class ScriptsTabParam : ParamEntity()
