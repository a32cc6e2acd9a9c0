/*
 * Request parameters for deleting voice cards; the Url annotation binds the class to the delete
 * path, and ids starts empty.
 */
package com.galleza.soulmatch.http

import com.galleza.windmoon.UrlDefine
import com.quavatro.ingkee.mechanism.http.build.InkeDefineUrlBuilder
import com.quavatro.ingkee.network.http.param.ParamEntity

/**
 * description: 语音卡-删除语音卡
 **/
@UrlDefine.Url(cacheKey = "/api/voice_card/delete", builder = InkeDefineUrlBuilder::class)
class VoiceCardListDeleteParam : ParamEntity() {
    var ids: List<Int> = emptyList()
}
