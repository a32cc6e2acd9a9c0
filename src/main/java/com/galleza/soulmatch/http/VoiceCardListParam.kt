/*
 * Request parameters for listing a user's voice cards; user_id stays 0 until the caller sets it.
 */
package com.galleza.soulmatch.http

import com.galleza.windmoon.UrlDefine
import com.quavatro.ingkee.mechanism.http.build.InkeDefineUrlBuilder
import com.quavatro.ingkee.network.http.param.ParamEntity

/**
 * description: 语音卡-获取语音卡列表
 **/

@UrlDefine.Url(cacheKey = "/api/voice_card/list", builder = InkeDefineUrlBuilder::class)
class VoiceCardListParam : ParamEntity() {
    var user_id: Int = 0
}
