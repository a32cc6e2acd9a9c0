/*
 * Parameter entity with no fields of its own, bound by its annotation to
 * /api/calling/check_wait_status through InkeDefineUrlBuilder.
 */
package com.galleza.soulmatch.link.model

import com.galleza.windmoon.UrlAnnotations
import com.quavatro.ingkee.mechanism.http.build.InkeDefineUrlBuilder
import com.quavatro.ingkee.network.http.param.ParamEntity

@UrlAnnotations.ProductUrl("/api/calling/check_wait_status", InkeDefineUrlBuilder::class)
class ApiCallingCheckWaitStatus : ParamEntity()
