/*
 * Request parameters bound to the card relation list path; author_uid, card_id, start and count
 * all stay 0 until set.
 */
package com.galleza.soulmatch.http

import com.galleza.windmoon.UrlDefine
import com.quavatro.ingkee.mechanism.http.build.InkeDefineUrlBuilder
import com.quavatro.ingkee.network.http.param.ParamEntity

@UrlDefine.Url(cacheKey = "/api/card/relation/list", builder = InkeDefineUrlBuilder::class)
class VoiceCardRelationListParam : ParamEntity() {
    var author_uid = 0
    var card_id = 0
    var start = 0
    var count = 0
}
