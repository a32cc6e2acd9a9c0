/*
 * Request parameters for updating voice card positions; pos_infos holds PosListData entries and
 * starts as an empty list.
 */
package com.galleza.soulmatch.http

import com.galleza.windmoon.UrlDefine
import com.quavatro.ingkee.mechanism.http.build.InkeDefineUrlBuilder
import com.quavatro.ingkee.network.http.param.ParamEntity

/**
 * description: 语音卡-更新位置
 **/
@UrlDefine.Url(cacheKey = "/api/voice_card/update_pos", builder = InkeDefineUrlBuilder::class)
class VoiceCardListUpdatePosParam : ParamEntity() {
    var pos_infos: List<PosListData> = emptyList()
}
