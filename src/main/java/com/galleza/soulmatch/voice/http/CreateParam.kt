/*
 * Holds the request parameters for adding a voice card. RecordModel.createVoiceCard fills them
 * from a VoiceCard and sends them through RequestSender.sendRequest.
 */
package com.galleza.soulmatch.voice.http

import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.RequestConfig.ApiRequest
import com.quavatro.ingkee.mechanism.http.build.InkeDefineUrlBuilder
import com.quavatro.ingkee.network.http.param.ParamEntity

@ApiRequest(cacheKey = "/api/voice_card/add", builder = InkeDefineUrlBuilder::class)
class CreateParam : ParamEntity() {
    /**
     * RecordModel sets this from VoiceCard.id, not from a separate drama field.
     */
    var drama_id: Int = 0
    var background_id: Int = 0
    var voice_url: String = ""
        set(value) {
            MethodTrace.enter(7843)
            field = value
            MethodTrace.exit(7843)
        }
    var duration: Float = 0f
    var pos: Int = 0
}
