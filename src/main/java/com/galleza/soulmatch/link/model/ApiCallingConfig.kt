/*
 * Request entity for /api/calling/video_static_info; peer and type are read-only, so each
 * different query needs a new instance.
 */
package com.galleza.soulmatch.link.model

import com.galleza.windmoon.UrlAnnotations
import com.quavatro.ingkee.mechanism.http.build.InkeDefineUrlBuilder
import com.quavatro.ingkee.network.http.param.ParamEntity

@UrlAnnotations.ProductUrl("/api/calling/video_static_info", InkeDefineUrlBuilder::class)
class ApiCallingConfig(val peer: Int, val type: Int) : ParamEntity()
