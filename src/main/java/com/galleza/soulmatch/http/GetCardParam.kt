/*
 * Request parameters for the voice card lookup, with its path and builder given by
 * @UrlConfig.Path.
 */
package com.galleza.soulmatch.http

import com.galleza.windmoon.UrlConfig
import com.quavatro.ingkee.mechanism.http.build.InkeDefineUrlBuilder
import com.quavatro.ingkee.network.http.param.ParamEntity

@UrlConfig.Path(url = "/api/voice_card/get", builder = InkeDefineUrlBuilder::class)
class GetCardParam : ParamEntity() {

    /**
     * Stays 0 unless the caller sets it before the request.
     */
    var card_id: Int = 0

}
