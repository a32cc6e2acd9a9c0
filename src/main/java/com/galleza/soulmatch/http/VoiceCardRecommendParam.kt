/*
 * Request parameters bound to the set_hot path, carrying a card_id that defaults to 0.
 */
package com.galleza.soulmatch.http

import com.galleza.windmoon.UrlDefine
import com.quavatro.ingkee.mechanism.http.build.InkeDefineUrlBuilder
import com.quavatro.ingkee.network.http.param.ParamEntity

@UrlDefine.Url(cacheKey = "/api/voice_card/set_hot", builder = InkeDefineUrlBuilder::class)
class VoiceCardRecommendParam : ParamEntity() {
    var card_id = 0
}
